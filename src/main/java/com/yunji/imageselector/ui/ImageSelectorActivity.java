/*
 * Lets the user pick image files from the app's internal files directory and its external files
 * directory, and returns their absolute paths. onCreate reads the mode and the limit from the
 * intent, fills images with a depth-limited recursive scan, sorts it newest first, and builds a
 * ListView whose rows line up one-to-one with that list. Clicks go to onImageClick, which finishes
 * at once in single mode and enforces the limit in multi mode. finishWithSelection reads the
 * checked rows back by the same positions and returns a string list extra, or RESULT_CANCELED when
 * nothing is checked.
 */
package com.yunji.imageselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yunji.imageselector.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择页：列出应用存储（files、外部 files 目录）里的图片文件，新的在前。
 * 单选时点一张即返回；多选时勾选后点“完成”。
 */
public class ImageSelectorActivity extends Activity {

    /**
     * Each root is scanned at depth 0 and recursion stops past this value, so folders nested up to
     * four levels below a root are still read.
     */
    private static final int MAX_DEPTH = 4;

    /**
     * Holds the files in display order: index i is row i of the list view, and finishWithSelection
     * depends on that match.
     */
    private final List<File> images = new ArrayList<>();
    private ListView listView;
    private Button doneButton;
    private boolean multi;
    private int limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        multi = getIntent().getBooleanExtra(ImageSelector.EXTRA_MULTI, false);
        // The limit only matters in multi mode and defaults to 1.
        limit = getIntent().getIntExtra(ImageSelector.EXTRA_LIMIT, 1);

        findImages(getFilesDir(), 0);
        // getExternalFilesDir can return null when external storage is unavailable, and findImages
        // returns at once on null.
        findImages(getExternalFilesDir(null), 0);
        // Sorts by last-modified time, larger first, so the newest file is row 0.
        images.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        listView = new ListView(this);
        List<String> names = new ArrayList<>();
        for (File file : images) {
            names.add(file.getName());
        }
        listView.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this,
                multi ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice,
                names));
        listView.setOnItemClickListener((parent, view, position, id) -> onImageClick(position));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        TextView emptyView = new TextView(this);
        emptyView.setText("没有可选的图片");
        emptyView.setGravity(Gravity.CENTER);
        // The list is built before the sort result is shown, so an empty scan still shows an empty
        // list with this message below it.
        emptyView.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        root.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        doneButton = new Button(this);
        doneButton.setOnClickListener(v -> finishWithSelection());
        doneButton.setVisibility(multi ? View.VISIBLE : View.GONE);
        root.addView(doneButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Sets the initial "(0/limit)" text. The button is created in both modes but only shown in
        // multi mode.
        updateDoneButton();

        setContentView(root);
    }

    private void onImageClick(int position) {
        if (!multi) {
            // ListView marks the clicked row checked before it calls the listener, so in single
            // mode the tapped image is already selected here.
            finishWithSelection();
            return;
        }
        // 超过上限时取消这次勾选
        if (listView.getCheckedItemCount() > limit) {
            listView.setItemChecked(position, false);
        }
        updateDoneButton();
    }

    private void updateDoneButton() {
        doneButton.setText("完成(" + listView.getCheckedItemCount() + "/" + limit + ")");
    }

    private void finishWithSelection() {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            if (listView.isItemChecked(i)) {
                paths.add(images.get(i).getAbsolutePath());
            }
        }
        // No checked rows, for example in an empty list, returns a cancel with no data.
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putStringArrayListExtra(ImageSelector.EXTRA_RESULT_ITEMS, paths);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private void findImages(File dir, int depth) {
        if (dir == null || depth > MAX_DEPTH) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory, so that folder is
        // skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findImages(file, depth + 1);
            } else if (isImage(file.getName())) {
                images.add(file);
            }
        }
    }

    private static boolean isImage(String name) {
        // The extension match ignores case, so "A.JPG" counts as an image.
        String lower = name.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".webp") || lower.endsWith(".gif");
    }
}
