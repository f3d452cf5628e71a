/*
 * Feeds SuperHero records to a RecyclerView as cards and narrows them by a search text. It keeps
 * two lists: the full set, copied once in the constructor, and the shown set, which filter
 * rebuilds from it, so every search starts from all records. onBindViewHolder fills a card from
 * the shown set by position and makes a tap start OpenDraftPdf with that record's pdf url, pdf id
 * and receipt number as extras.
 */
package com.example.smartoffice.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.smartoffice.Activityes.OpenDraftPdf;
import com.example.smartoffice.ModelClass.SuperHero;
import com.example.smartoffice.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

    private Context context;
    private List<SuperHero> superHeroes;
    private List<SuperHero> allSuperHeroes;

    public CardAdapter(Context context, List<SuperHero> superHeroes) {
        this.context = context;
        // Both lists are copies, so filter can clear the shown list without touching the caller's
        // list, and later changes to the caller's list are not seen here.
        this.allSuperHeroes = new ArrayList<>(superHeroes);
        this.superHeroes = new ArrayList<>(superHeroes);
    }

    // Keeps the cards whose subject, receipt no or issuing office contain the (lower case) text
    public void filter(String text) {
        // Clearing first and refilling from allSuperHeroes lets a search widen as well as narrow;
        // an empty text keeps every card, since contains("") is true.
        superHeroes.clear();
        for (SuperHero superHero : allSuperHeroes) {
            // The text itself is not lowercased here, so a search text with an upper-case letter
            // never matches any field.
            if (superHero.getSubject().toLowerCase(Locale.getDefault()).contains(text)
                    || superHero.getReceiptno().toLowerCase(Locale.getDefault()).contains(text)
                    || superHero.getIssuingoffice().toLowerCase(Locale.getDefault()).contains(text)) {
                superHeroes.add(superHero);
            }
        }
        // The list was changed in place, so without this call the RecyclerView keeps drawing the
        // old cards.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_superhero, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener below captures this position's record; when a holder is
        // rebound, its old listener is replaced.
        final SuperHero superHero = superHeroes.get(position);

        holder.s_no.setText(superHero.getS_no());
        holder.subject.setText("Subject: " + superHero.getSubject());
        holder.issuingoffice.setText("Issuing office: " + superHero.getIssuingoffice());
        holder.datepdf.setText("Date: " + superHero.getDatepdf());
        holder.receiptno.setText("Receipt no: " + superHero.getReceiptno());
        holder.acceptedstr.setText("Accept: " + superHero.getAcceptedstr());
        // The comment is shown without a label, so an empty value leaves that line blank.
        holder.latetstcmd.setText(superHero.getLatetstcmd());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, OpenDraftPdf.class);
                i.putExtra("pdfurl", superHero.getPdfurl());
                i.putExtra("fileid", superHero.getPdfrid());
                i.putExtra("idCorrespondence", superHero.getReceiptno());
                // Needed because context may not be an Activity, and starting an activity from a
                // non-activity context without this flag fails.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return superHeroes.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView s_no, subject, issuingoffice, datepdf, receiptno, acceptedstr, latetstcmd;

        ViewHolder(View itemView) {
            super(itemView);
            s_no = (TextView) itemView.findViewById(R.id.s_no);
            subject = (TextView) itemView.findViewById(R.id.subject);
            issuingoffice = (TextView) itemView.findViewById(R.id.issuingoffice);
            datepdf = (TextView) itemView.findViewById(R.id.datepdf);
            receiptno = (TextView) itemView.findViewById(R.id.receiptno);
            acceptedstr = (TextView) itemView.findViewById(R.id.acceptedstr);
            latetstcmd = (TextView) itemView.findViewById(R.id.latetstcmd);
        }
    }
}
