/*
 * Builds a CSJ dislike dialog from the SDK's DislikeInfo. On create it adds one text row per
 * filter word, then one row for the personalization prompt if there is one. A tap on a row passes
 * its word or prompt to the matching listener, if set, and then closes the dialog.
 */
package com.zc.bugsmis.config.csj;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.zc.bugsmis.R;

/**
 * The app's own "not interested" dialog for a CSJ ad: one row per reason the SDK offers, and its
 * personalised-ads entry when there is one.
 */
public class DislikeDialog extends TTDislikeDialogAbstract {
    private final DislikeInfo dislikeInfo;
    /**
     * Listeners are read when a row is tapped, so they may be set at any time before that.
     */
    private OnDislikeItemClick onDislikeItemClick;
    private OnPersonalizationPromptClick onPersonalizationPromptClick;

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    public interface OnPersonalizationPromptClick {
        void onClick(PersonalizationPrompt personalizationPrompt);
    }

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
    }

    public void setOnDislikeItemClick(OnDislikeItemClick listener) {
        onDislikeItemClick = listener;
    }

    public void setOnPersonalizationPromptClick(OnPersonalizationPromptClick listener) {
        onPersonalizationPromptClick = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_dislike;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = findViewById(R.id.dislike_list);
        // A null filter-word list leaves only the prompt row, or no rows at all when there is no
        // prompt.
        if (dislikeInfo.getFilterWords() != null) {
            for (FilterWord word : dislikeInfo.getFilterWords()) {
                addRow(list, word.getName()).setOnClickListener(v -> {
                    if (onDislikeItemClick != null) onDislikeItemClick.onItemClick(word);
                    dismiss();
                });
            }
        }
        PersonalizationPrompt prompt = dislikeInfo.getPersonalizationPrompt();
        if (prompt != null) {
            // The prompt row is appended after all the reason rows.
            addRow(list, prompt.getName()).setOnClickListener(v -> {
                if (onPersonalizationPromptClick != null) onPersonalizationPromptClick.onClick(prompt);
                dismiss();
            });
        }
    }

    private TextView addRow(LinearLayout list, String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextSize(15);
        // Opaque dark grey in ARGB.
        row.setTextColor(0xFF333333);
        // Converts 12 dp to pixels; for example, density 3 gives 36 px on each side. The text size
        // of 15 is in sp.
        int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        list.addView(row);
        return row;
    }
}
