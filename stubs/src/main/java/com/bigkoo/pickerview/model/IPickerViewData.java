/*
 * Stand-in for com.bigkoo.pickerview.model.IPickerViewData (Bigkoo PickerView, not served by a
 * registry): an option of an OptionsPickerView; the picker shows getPickerViewText().
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
