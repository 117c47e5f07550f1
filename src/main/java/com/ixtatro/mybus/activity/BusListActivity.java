/*
 * Lists the Bus objects from the launching Intent's "Buslist" extra in a vertical RecyclerView
 * and, as the adapter's click listener, opens BookingActivity with the tapped Bus in its "Bus"
 * extra.
 */
package com.ixtatro.mybus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixtatro.mybus.adapter.BusListAdapter;
import com.ixtatro.mybus.common.OnBusListClickListener;
import com.ixtatro.mybus.model.Bus;

public class BusListActivity extends AppCompatActivity implements OnBusListClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The sender must use the same "Buslist" key; each Bus is rebuilt from the parcel through
        // Bus.CREATOR.
        recyclerView.setAdapter(new BusListAdapter(this, getIntent().<Bus>getParcelableArrayListExtra("Buslist"), this));
        setContentView(recyclerView);
    }

    @Override
    public void onBusClick(Bus bus) {
        Intent intent = new Intent(this, BookingActivity.class);
        intent.putExtra("Bus", bus);
        startActivity(intent);
    }
}
