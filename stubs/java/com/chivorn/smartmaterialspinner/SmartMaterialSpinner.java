// Small working replacement for the SmartMaterialSpinner library (not served here): a column of
// labels; tapping one tells the OnItemSelectedListener its position.
package com.chivorn.smartmaterialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SmartMaterialSpinner extends LinearLayout {
    private AdapterView.OnItemSelectedListener listener;

    public SmartMaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setItem(List<String> items) {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView label = new TextView(getContext());
            label.setText(items.get(i));
            label.setPadding(16, 16, 16, 16);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Passes null as the parent view, unlike the library's spinner, which as
                        // an Android AdapterView passes itself to the listener.
                        listener.onItemSelected(null, view, position, position);
                    }
                }
            });
            addView(label);
        }
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
