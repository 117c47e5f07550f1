/*
 * Binds a list of Bus records to RecyclerView rows and passes row taps on to an
 * OnBusListClickListener. The RecyclerView calls onCreateViewHolder to inflate a row and cache its
 * views in MyViewHolder, then calls onBindViewHolder to fill those views from the Bus at a
 * position. The adapter holds the list by reference, so the list's size at each call decides the
 * row count.
 */
package com.ixtatro.mybus.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatro.mybus.R;
import com.ixtatro.mybus.common.OnBusListClickListener;
import com.ixtatro.mybus.model.Bus;

import java.util.ArrayList;

public class BusListAdapter extends RecyclerView.Adapter<BusListAdapter.MyViewHolder> {

    ArrayList<Bus> busArrayList;
    private final Context context;
    private final OnBusListClickListener onBusListClickListener;

    public BusListAdapter(@NonNull Context context, ArrayList<Bus> busArrayList, OnBusListClickListener onBusListClickListener) {

        this.context = context;
        this.busArrayList = busArrayList;
        this.onBusListClickListener = onBusListClickListener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.activity_bus_list, null);
        return new MyViewHolder(linearLayout);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Declared final so the click listener below can capture it. Each bind attaches a new
        // listener, so a recycled row reports the bus it currently shows.
        final Bus bus = busArrayList.get(position);
        holder.texttravelName.setText(bus.getTravelName());
        holder.textbusType.setText(bus.getBusType());
        // Values are shown with fixed text added: a fare of 450 becomes "INR :450", and 32 seats
        // becomes "32 Seats".
        holder.textfare.setText("INR :" + bus.getFare());
        holder.textbusClass.setText(bus.getBusClass());
        holder.textavilableSeats.setText(bus.getAvilableSeats() + " Seats");
        holder.textdepartureTime.setText(bus.getDepartureTime());
        holder.textjourneyTime.setText(bus.getJourneyTime());



        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBusListClickListener.onBusClick(bus);
            }
        });
    }

    @Override
    public int getItemCount() {
        return busArrayList.size();
    }

    /**
     * Looks up each row view once, when the holder is created, so binding does not repeat
     * findViewById; linearLayout is the clickable row container.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView texttravelName, textbusType, textfare, textbusClass, textavilableSeats,
                textdepartureTime, textjourneyTime;
        LinearLayout linearLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            texttravelName = itemView.findViewById(R.id.texttravelName);
            textbusType = itemView.findViewById(R.id.textbusType);
            textfare = itemView.findViewById(R.id.textfare);
            textbusClass = itemView.findViewById(R.id.textbusClass);
            textavilableSeats = itemView.findViewById(R.id.textavilableSeats);
            textdepartureTime = itemView.findViewById(R.id.textdepartureTime);
            textjourneyTime = itemView.findViewById(R.id.textjourneyTime);
            linearLayout = itemView.findViewById(R.id.BusListlinearLayout);

        }
    }

}
