/*
 * Handles the add-folder button in the folder dialog of My_ans. It checks the typed name, records
 * it in the folderNames list held by reference from the dialog's creator, and appends a new
 * item_folder row to the container. The row's select label gets a My_ans$1$1 that saves the
 * current post into that folder. The dialog, image view and My_ans references are kept here so
 * that child listener can reach them.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;

import java.util.ArrayList;

public class My_ans$1 implements View.OnClickListener {
    public final Dialog dialog;
    public final ImageView imageView;
    public final LinearLayout container;
    public final ArrayList folderNames;
    public final EditText nameInput;
    public final TextView folderLabel;
    public final My_ans my_ans;

    public My_ans$1(My_ans my_ans, TextView folderLabel, EditText nameInput, ArrayList folderNames, LinearLayout container, ImageView imageView, Dialog dialog) {
        this.my_ans = my_ans;
        this.folderLabel = folderLabel;
        this.nameInput = nameInput;
        this.folderNames = folderNames;
        this.container = container;
        this.imageView = imageView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The label is hidden on every click, even when the name is then rejected.
        this.folderLabel.setVisibility(View.GONE);
        // Only an exactly empty name is rejected; a name made of spaces passes.
        if (this.nameInput.getText().toString().equals("")) {
            Toast.makeText(this.my_ans, "please write folder name", Toast.LENGTH_SHORT).show();
            return;
        }
        // Duplicates are found by exact, case-sensitive comparison, so with "Maths" already
        // listed, "Maths" is rejected but "maths" is added.
        for (int i = 0; i < this.folderNames.size(); i++) {
            if (this.nameInput.getText().toString().equals(this.folderNames.get(i))) {
                Toast.makeText(this.my_ans, "it name already have", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Recording the name here makes later clicks reject it as a duplicate.
        this.folderNames.add(this.nameInput.getText().toString());
        // The container is passed only for layout parameters; the row is attached by the addView
        // call below.
        view = ((LayoutInflater) this.my_ans.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_folder, this.container, false);
        TextView txt_name = view.findViewById(R.id.txt_name);
        TextView txt_select = view.findViewById(R.id.txt_select);
        txt_name.setText(this.nameInput.getText().toString());
        // The row's own name label goes to the child listener, so the folder name stays fixed
        // after the input is edited.
        txt_select.setOnClickListener(new My_ans$1$1(this, txt_name));
        this.container.addView(view);
    }
}
