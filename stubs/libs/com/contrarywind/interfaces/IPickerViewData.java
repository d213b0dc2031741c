// Stand-in for com.contrarywind.interfaces.IPickerViewData (Android-PickerView): an option that gives the text
// the OptionsPickerView shows for it (options that don't implement it show toString()).
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
