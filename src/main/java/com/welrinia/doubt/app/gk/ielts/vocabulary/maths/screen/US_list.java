package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Info_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.R;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Savedata;

import java.util.ArrayList;

import unnamed.AppUtils;

public class US_list extends AppCompatActivity {
    public RecyclerView my_recycleview;

    public DatabaseHelper databaseHelper;
    public ArrayList<Info_model> arrayList;
    public User_adapter user_adapter;
    public Savedata savedata;
    public ImageView img_back;
    public BroadcastReceiver broadcastReceiver;
    public RelativeLayout rel_loadview;
    public LinearLayout line_no_data;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5) {
            arrayList = databaseHelper.get_user_list();
            user_adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_us_list);
        databaseHelper = DatabaseHelper.getInstance(this);
        savedata = Savedata.getInstance(this);
        rel_loadview = findViewById(R.id.rel_loadview);
        arrayList = new ArrayList<>();
        line_no_data = findViewById(R.id.line_no_data);
        img_back = findViewById(R.id.img_back);
        my_recycleview = findViewById(R.id.my_recycleview);
        my_recycleview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        my_recycleview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        user_adapter = new User_adapter();
        arrayList = databaseHelper.get_user_list();
        if (arrayList.size() == 0) {
            line_no_data.setVisibility(View.VISIBLE);
        } else {
            line_no_data.setVisibility(View.GONE);
        }
        my_recycleview.setAdapter(user_adapter);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                user_adapter.notifyDataSetChanged();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("G");
        registerReceiver(broadcastReceiver, intentFilter);


        Myapp.getInstance().showAds();
    }

    public class User_adapter extends RecyclerView.Adapter<User_adapter.MyViewHolder> {

        @NonNull
        @Override
        public User_adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new User_adapter.MyViewHolder(AppUtils.inflateLayout(parent, R.layout.item_message_box, parent, false));
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText, countText, dateText;
            public ImageView profileImage;
            public LinearLayout mainLayout;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                dateText = itemView.findViewById(R.id.txt_date);
                countText = itemView.findViewById(R.id.txt_count);
                profileImage = itemView.findViewById(R.id.img_profile);
                nameText = itemView.findViewById(R.id.txt_name);
                mainLayout = itemView.findViewById(R.id.line_main);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull User_adapter.MyViewHolder holder, int position) {
            if (arrayList.get(position).getImg_path().equals("")) {
                holder.profileImage.setImageResource(R.drawable.ic_female);
            } else {
                AllTable.load_img_round(US_list.this, holder.profileImage, arrayList.get(position).getImg_path());

            }
            if (!arrayList.get(position).getUser_name().equals("")) {
                holder.nameText.setText(arrayList.get(position).getUser_name());
            } else {
                holder.nameText.setText("");
            }
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(US_list.this, Group_screen.class);
                    intent.putExtra("receiver_id", arrayList.get(position).getUser_id());
                    intent.putExtra("user_name", arrayList.get(position).getUser_name());
                    intent.putExtra("fire_token", arrayList.get(position).getFire_token());
                    startActivityForResult(intent, 5);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
            int count = databaseHelper.get_count_temp(String.valueOf(arrayList.get(position).getUser_id()));
            if (count == 0) {
                holder.countText.setVisibility(View.GONE);
            } else {
                holder.countText.setVisibility(View.VISIBLE);
                if (count <= 9) {
                    holder.countText.setText("0" + count);
                } else {
                    holder.countText.setText(count + "");
                }


            }
            holder.dateText.setText(AppUtils.newBuilderWith("Last user Visited time : ").append(arrayList.get(position).getDate_time()).toString());

        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }

    @Override
    public void onDestroy() {
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroy();
    }
}
