/*
 * Sets compound drawables on a TextView, looks up drawable ids by name, and reads raw text
 * resources. The setters all share load, which sizes the drawable before it is attached.
 */
package la.xinghui.hailuo.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * TextView 的 compound drawable 与按名字找资源
 */
public class DrawableUtils {

    /**
     * setCompoundDrawables uses the drawable's bounds as given. Without setting them to the
     * intrinsic size, the drawable would be zero-sized and not drawn.
     */
    private static Drawable load(Context context, int drawableRes) {
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * 替换 TextView 上已有的那个 compound drawable（布局里放在哪边就换哪边），
     * 没有时放在右边
     */
    public static void setTextDrawable(Context context, TextView textView, int drawableRes) {
        Drawable drawable = load(context, drawableRes);
        // The array order is left, top, right, bottom.
        Drawable[] drawables = textView.getCompoundDrawables();
        // Only the first non-null slot in that order is replaced; the other slots keep their
        // drawables.
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                drawables[i] = drawable;
                textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
                return;
            }
        }
        // Reached only when the TextView has no compound drawable at all.
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * This method and the next are aliases of setTextDrawable.
     */
    public static void setDrawable(Context context, TextView textView, int drawableRes) {
        setTextDrawable(context, textView, drawableRes);
    }

    public static void setCompoundDrawable(Context context, TextView textView, int drawableRes) {
        setTextDrawable(context, textView, drawableRes);
    }

    /**
     * Always uses the right slot and removes any left, top or bottom drawable.
     */
    public static void setRightDrawable(Context context, TextView textView, int drawableRes) {
        textView.setCompoundDrawables(null, null, load(context, drawableRes), null);
    }

    /**
     * The relative variant puts the drawable at the end: on the right in left-to-right layouts, on
     * the left in right-to-left ones. Start, top and bottom are cleared.
     */
    public static void setEndDrawable(Context context, TextView textView, int drawableRes) {
        textView.setCompoundDrawablesRelative(null, null, load(context, drawableRes), null);
    }

    /**
     * 按名字找 drawable 资源 id，找不到返回 0
     */
    public static int getResourceId(Context context, String name) {
        // getIdentifier does a name lookup, and 0 means no drawable with that name exists in this
        // package.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getDrawableResId(Context context, String name) {
        return getResourceId(context, name);
    }

    /**
     * 读 res/raw 下的文本文件
     */
    public static String readRawText(Context context, int rawRes) {
        // The whole resource is read into memory in 4096-byte chunks and then decoded as UTF-8.
        try (InputStream in = context.getResources().openRawResource(rawRes)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read failure gives the same empty string as an empty file, so callers cannot tell
            // them apart.
            return "";
        }
    }
}
