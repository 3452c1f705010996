/*
 * Binds the report's DiagnosticsList rows to reading_row views. Each holder looks up its four
 * TextViews once, and binding copies the four strings of the list entry at that position into
 * them. The adapter keeps the caller's list itself, so the row count is whatever that list holds
 * when the RecyclerView asks.
 */
package com.torbedex.banana.biacmrmnew;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the readings report. ScanPage builds each DiagnosticsList as (main area, area, meter
 * code, reading) in its email, did, dname and landlineno fields; a row shows them in that order.
 */
public class DiagnosticsGetAppointmentAdapter extends RecyclerView.Adapter<DiagnosticsGetAppointmentAdapter.ViewHolder> {
    private Context context;
    private ArrayList<DiagnosticsList> list;

    public DiagnosticsGetAppointmentAdapter(Context context, ArrayList<DiagnosticsList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching the row to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.reading_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is an index into the list, so the list must not shrink between getItemCount
        // and binding.
        DiagnosticsList reading = list.get(position);
        holder.mainArea.setText(reading.getEmail());
        holder.areaName.setText(reading.getDid());
        holder.meterCode.setText(reading.getDname());
        holder.meterReading.setText(reading.getLandlineno());
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list shows no rows.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mainArea, areaName, meterCode, meterReading;

        ViewHolder(View itemView) {
            super(itemView);
            mainArea = itemView.findViewById(R.id.mainArea);
            areaName = itemView.findViewById(R.id.areaName);
            meterCode = itemView.findViewById(R.id.meterCode);
            meterReading = itemView.findViewById(R.id.meterReading);
        }
    }
}
