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
 * Handles the add folder button of the save dialog: checks the typed name, then adds a folder row
 * to the dialog's container.
 */
public class My_ans$1 implements View.OnClickListener {
    public final Dialog dialog;
    public final ImageView imageView;
    public final LinearLayout container;
    public final ArrayList folderNames;
    public final EditText nameInput;
    public final TextView folderLabel;
    public final My_ans this$0;

    public My_ans$1(My_ans my_ans, TextView textView, EditText editText, ArrayList arrayList, LinearLayout linearLayout, ImageView imageView, Dialog dialog) {
        this.this$0 = my_ans;
        this.folderLabel = textView;
        this.nameInput = editText;
        this.folderNames = arrayList;
        this.container = linearLayout;
        this.imageView = imageView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.folderLabel.setVisibility(View.GONE);
        // An empty name is rejected before the duplicate check, so "" never enters folderNames.
        if (this.nameInput.getText().toString().equals("")) {
            Toast.makeText(this.this$0, "please write folder name", Toast.LENGTH_SHORT).show();
            return;
        }
        // Exact, case sensitive match against names already added, so "Maths" and "maths" both
        // pass.
        for (int i = 0; i < this.folderNames.size(); i++) {
            if (this.nameInput.getText().toString().equals(this.folderNames.get(i))) {
                Toast.makeText(this.this$0, "it name already have", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Record the name before inflating so a second tap with the same text is rejected.
        this.folderNames.add(this.nameInput.getText().toString());
        view = ((LayoutInflater) this.this$0.getSystemService("layout_inflater")).inflate(R.layout.item_folder, this.container, false);
        TextView textView = (TextView) view.findViewById(R.id.txt_name);
        TextView textView2 = (TextView) view.findViewById(R.id.txt_select);
        textView.setText(this.nameInput.getText().toString());
        // The row keeps its own TextView, so the folder name it saves is the one shown on that
        // row, not whatever the input holds later.
        textView2.setOnClickListener(new My_ans$1$1(this, textView));
        this.container.addView(view);
    }
}
