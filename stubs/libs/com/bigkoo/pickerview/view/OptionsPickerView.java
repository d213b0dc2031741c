// Stand-in for com.bigkoo.pickerview.view.OptionsPickerView (Android-PickerView 4.x): a dialog at the bottom of the
// screen with one, two or three linked option lists (the second list is the one for the first list's choice, the
// third the one for the second's); "确定" hands the chosen indexes to the OnOptionsSelectListener. setPicker takes
// lists of any element type, as ResgActivity passes lists that don't match the T it built the picker with.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String titleText;
    private final int dividerColor;
    private final int textColorCenter;
    private final int contentTextSize;
    private List<?> options1Items;
    private List<? extends List<?>> options2Items;
    private List<? extends List<? extends List<?>>> options3Items;
    private final int[] chosen = new int[3];
    private final ListView[] wheels = new ListView[3];
    private final OptionsAdapter[] adapters = new OptionsAdapter[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String titleText, int dividerColor,
                             int textColorCenter, int contentTextSize) {
        this.context = context;
        this.listener = listener;
        this.titleText = titleText;
        this.dividerColor = dividerColor;
        this.textColorCenter = textColorCenter;
        this.contentTextSize = contentTextSize;
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    /**
     * By default the library lays its picker over the Activity's content view. This stub always
     * opens a Dialog at the bottom instead, so ShadowDialog.getLatestDialog() finds it. Its lists
     * are plain ListViews chosen by clicking, not wheels chosen by scrolling.
     */
    public void show() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = barText("取消", 0xFF057DFF);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView title = barText(titleText, Color.BLACK);
        title.setGravity(Gravity.CENTER);
        TextView confirm = barText("确定", 0xFF057DFF);
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onOptionsSelect(chosen[0], chosen[1], chosen[2], v);
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout lists = new LinearLayout(context);
        lists.setPadding(pad, 0, pad, 0);
        int levels = options3Items != null ? 3 : options2Items != null ? 2 : 1;
        for (int level = 0; level < levels; level++) {
            final int which = level;
            ListView wheel = new ListView(context);
            wheel.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            wheel.setDivider(new ColorDrawable(dividerColor));
            wheel.setDividerHeight(1);
            adapters[level] = new OptionsAdapter(this);
            wheel.setAdapter(adapters[level]);
            wheel.setOnItemClickListener((parent, view, position, id) -> choose(which, position));
            wheels[level] = wheel;
            lists.addView(wheel, new LinearLayout.LayoutParams(0, dp(220), 1));
        }
        root.addView(lists);
        adapters[0].setItems(itemsOf(0));
        choose(0, 0);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /** Marks the choice in one list and refills the lists after it for that choice, each from its first item. */
    private void choose(int level, int position) {
        for (int i = level; i < 3 && wheels[i] != null; i++) {
            if (i > level) {
                adapters[i].setItems(itemsOf(i));
                wheels[i].setSelection(0);
            }
            chosen[i] = i == level ? position : 0;
            wheels[i].setItemChecked(chosen[i], adapters[i].getCount() > 0);
        }
    }

    private List<?> itemsOf(int level) {
        List<?> items = level == 0 ? options1Items
                : level == 1 ? at(options2Items, chosen[0])
                : at(at(options3Items, chosen[0]), chosen[1]);
        return items == null ? Collections.emptyList() : items;
    }

    private static <E> E at(List<? extends E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    private TextView barText(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(17);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        return view;
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    private static class OptionsAdapter extends BaseAdapter {
        private final OptionsPickerView<?> picker;
        List<?> items = Collections.emptyList();

        OptionsAdapter(OptionsPickerView<?> picker) {
            this.picker = picker;
        }

        void setItems(List<?> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(parent.getContext());
                view.setGravity(Gravity.CENTER);
                view.setSingleLine(true);
                view.setTextSize(picker.contentTextSize);
                view.setPadding(0, picker.dp(8), 0, picker.dp(8));
                // The chosen option (activated by the list's single choice) takes the centre colour.
                view.setTextColor(new ColorStateList(
                        new int[][]{{android.R.attr.state_activated}, {}},
                        new int[]{picker.textColorCenter, 0xFFA8A8A8}));
            }
            Object item = items.get(position);
            view.setText(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item));
            return view;
        }
    }
}
