/*
 * Builds an emoji keyboard at construction. Code points become strings, a 7-column GridView shows
 * them with the delete key last, and the grid replaces whatever the panel held. Clicks go to the
 * listener set later with setFaceOpreateListener; until one is set, taps do nothing.
 */
package com.miratra.widget.eva;

import android.app.Activity;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the given panel (a ViewGroup) with a grid of emoji faces and a delete key. Picking a face
 * hands it to the listener as text; the delete key asks the listener to remove one character.
 */
public class SelectFaceHelper {

    public interface OnFaceOprateListener {
        void onFaceSelected(SpannableString spanEmojiStr);

        void onFaceDeleted();
    }

    private static final String DELETE_KEY = "⌫";
    /**
     * These are Unicode code points. Those above U+FFFF become two-char surrogate pairs through
     * Character.toChars, so one face can add two chars of text.
     */
    private static final int[] FACES = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F60E, 0x1F618, 0x1F61C, 0x1F61D, 0x1F622, 0x1F62D, 0x1F620, 0x1F621, 0x1F631,
            0x1F633, 0x1F634, 0x1F637, 0x1F914, 0x1F917, 0x1F44D, 0x1F44F, 0x1F64F, 0x1F4AA, 0x1F389,
            0x1F339, 0x2764};

    private OnFaceOprateListener listener;

    public SelectFaceHelper(Activity activity, View toolView) {
        final List<String> keys = new ArrayList<>();
        for (int codePoint : FACES) {
            keys.add(new String(Character.toChars(codePoint)));
        }
        // The delete key must stay the last entry, because the click handler identifies it by the
        // position keys.size() - 1.
        keys.add(DELETE_KEY);

        GridView grid = new GridView(activity);
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, keys) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates simple_list_item_1, whose root is a TextView, and sets
                // its text from keys. Only gravity and text size are changed here.
                View view = super.getView(position, convertView, parent);
                ((android.widget.TextView) view).setGravity(Gravity.CENTER);
                ((android.widget.TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is read at click time, so one set after construction still receives
                // clicks.
                if (listener == null) {
                    return;
                }
                if (position == keys.size() - 1) {
                    listener.onFaceDeleted();
                } else {
                    listener.onFaceSelected(new SpannableString(keys.get(position)));
                }
            }
        });
        // toolView must be a ViewGroup, or this cast throws ClassCastException. Any views it
        // already holds are removed.
        ViewGroup panel = (ViewGroup) toolView;
        panel.removeAllViews();
        panel.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setFaceOpreateListener(OnFaceOprateListener listener) {
        this.listener = listener;
    }
}
