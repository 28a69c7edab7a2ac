// Replacement of Android-PickerView's OptionsPickerView (not served): up to three wheels of items, linked
// (setPicker: the second and third lists hang on the wheels before them) or not (setNPicker).
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * In linked mode a wheel's list is reached through the earlier wheels' values, and changing a
 * wheel refills the later ones.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final List<?>[] items = new List<?>[3];
    private boolean linked;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = addWheel(0, 0, 0);
            final int next = i + 1;
            wheels[i].setOnValueChangedListener((picker, oldValue, newValue) -> {
                if (linked && next < wheels.length) fillWheels(next);
            });
        }
        fillWheels(0);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        setItems(true, options1Items, options2Items, options3Items);
    }

    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        setItems(false, options1Items, options2Items, options3Items);
    }

    private void setItems(boolean linked, List<?>... lists) {
        this.linked = linked;
        System.arraycopy(lists, 0, items, 0, items.length);
        fillWheels(0);
    }

    /** Fills the wheels from the given one on; a wheel without items is hidden. */
    private void fillWheels(int from) {
        for (int i = from; i < wheels.length; i++) {
            List<?> list = items[i];
            if (linked && list != null) {
                for (int j = 0; j < i && list != null; j++) {
                    list = wheels[j].getValue() < list.size() ? (List<?>) list.get(wheels[j].getValue()) : null;
                }
            }
            NumberPicker wheel = wheels[i];
            boolean empty = list == null || list.isEmpty();
            wheel.setVisibility(empty ? View.GONE : View.VISIBLE);
            String[] texts = new String[empty ? 1 : list.size()];
            for (int j = 0; j < texts.length; j++) texts[j] = empty ? "" : String.valueOf(list.get(j));
            wheel.setDisplayedValues(null);
            wheel.setValue(0);
            wheel.setMaxValue(texts.length - 1);
            wheel.setDisplayedValues(texts);
        }
    }

    @Override
    public void returnData() {
        // The library calls the listener only if one is set; this always calls it and hands over
        // the panel as the view.
        options.optionsSelectListener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), rootView);
    }
}
