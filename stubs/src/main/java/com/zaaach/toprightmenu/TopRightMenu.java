// Stand-in for TopRightMenu (com.zaaach:toprightmenu, not served): a PopupWindow listing text items at the
// given size, shown below an anchor; a click reports the item's position and closes the popup. The window
// behind is dimmed while it shows if asked.
package com.zaaach.toprightmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Chained setters only record settings, and addMenuList appends to the items already held, so
 * repeated calls add duplicates. Each showAsDropDown call builds a new list and popup from the
 * current settings. An animation style is applied only when it is enabled and nonzero. When
 * dimming is on, the activity window drops to 0.7 alpha and the popup's dismiss listener sets it
 * back to 1.
 */
public class TopRightMenu {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    private final Activity activity;
    private final List<MenuItem> items = new ArrayList<>();
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean showIcon = true;
    private boolean dimBackground = true;
    private boolean needAnimationStyle = true;
    private int animationStyle;
    private OnMenuItemClickListener listener;

    public TopRightMenu(Activity activity) {
        this.activity = activity;
    }

    public TopRightMenu setHeight(int height) {
        this.height = height;
        return this;
    }

    public TopRightMenu setWidth(int width) {
        this.width = width;
        return this;
    }

    /** Items here carry no icons, so this only records the choice. */
    public TopRightMenu showIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    public TopRightMenu dimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
        return this;
    }

    public TopRightMenu needAnimationStyle(boolean needAnimationStyle) {
        this.needAnimationStyle = needAnimationStyle;
        return this;
    }

    public TopRightMenu setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    public TopRightMenu addMenuList(List<MenuItem> list) {
        items.addAll(list);
        return this;
    }

    public TopRightMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        List<String> texts = new ArrayList<>();
        for (MenuItem item : items) {
            texts.add(item.getText());
        }
        ListView list = new ListView(activity);
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, texts));
        final PopupWindow popup = new PopupWindow(list, width, height, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        if (needAnimationStyle && animationStyle != 0) {
            popup.setAnimationStyle(animationStyle);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                if (listener != null) {
                    listener.onMenuItemClick(position);
                }
            }
        });
        if (dimBackground) {
            setWindowAlpha(0.7f);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1f);
                }
            });
        }
        popup.showAsDropDown(anchor, xoff, yoff);
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
