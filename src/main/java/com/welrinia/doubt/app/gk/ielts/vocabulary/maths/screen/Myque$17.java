package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;

import java.util.ArrayList;

/**
 * Click handler for the add-folder button in the save dialog; validates the typed name and appends
 * a new selectable folder row.
 */
public class Myque$17 implements View.OnClickListener {
    public final ArrayList val$List;
    public final TextView val$add_folder;
    public final ImageView val$mImageView;
    public final Myque this$0;
    public final LinearLayout val$addview;
    public final Dialog val$dialog;
    public final EditText val$edt_text;
    public final int val$position;

    public Myque$17(Myque this$0, TextView textView, EditText editText, ArrayList arrayList, LinearLayout linearLayout, int i, ImageView imageView, Dialog dialog) {
        this.this$0 = this$0;
        this.val$add_folder = textView;
        this.val$edt_text = editText;
        this.val$List = arrayList;
        this.val$addview = linearLayout;
        this.val$position = i;
        this.val$mImageView = imageView;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The add button is hidden before validation, so it stays hidden even when the name is
        // rejected.
        this.val$add_folder.setVisibility(View.GONE);
        // An empty name is rejected; whitespace-only names pass.
        if (this.val$edt_text.getText().toString().equals("")) {
            Toast.makeText(this.this$0, "please write folder name", Toast.LENGTH_SHORT).show();
            return;
        }
        // Exact, case-sensitive match against names already in val$List; duplicates are refused.
        for (int i = 0; i < this.val$List.size(); i++) {
            if (this.val$edt_text.getText().toString().equals(this.val$List.get(i))) {
                Toast.makeText(this.this$0, "it name already have", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Recorded before the row is inflated so later duplicate checks see it.
        this.val$List.add(this.val$edt_text.getText().toString());
        View view = ((LayoutInflater) this.this$0.getSystemService("layout_inflater")).inflate(R.layout.item_folder, this.val$addview, false);
        TextView textView = (TextView) view.findViewById(R.id.txt_name);
        TextView textView2 = (TextView) view.findViewById(R.id.txt_select);
        textView.setText(this.val$edt_text.getText().toString());
        // The new row's label is passed so its select click uses this folder's name.
        textView2.setOnClickListener(new Myque$17$1(this, textView));
        this.val$addview.addView(view);
    }
}
