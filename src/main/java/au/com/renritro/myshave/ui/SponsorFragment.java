/*
 * Lists the phone's contacts through SponsorAdapter, which reads them with the activity's
 * ContentResolver. The fragment is both the adapter's click listener and its requery listener. A
 * pull to refresh calls requery, onRequery ends the spinner, and a tap opens an SMS composer
 * prefilled from the stored participant.
 */
package au.com.renritro.myshave.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.renritro.myshave.R;
import au.com.renritro.myshave.model.Participant;
import au.com.renritro.myshave.ui.adapter.SponsorAdapter;
import au.com.renritro.myshave.ui.widget.DividerItemDecoration;

import com.raizlabs.android.dbflow.sql.language.Select;

/**
 * The phone's contacts; tapping one composes an SMS asking that contact for sponsorship.
 */
public class SponsorFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        SponsorAdapter.OnItemClickListener, SponsorAdapter.RequeryListener {

    SwipeRefreshLayout refreshLayout;
    SponsorAdapter sponsorAdapter;

    public static SponsorFragment newInstance() {
        return new SponsorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sponsors, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sponsor_refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.sponsor_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
        // Created per view, so each onCreateView starts with a fresh adapter.
        sponsorAdapter = new SponsorAdapter(getActivity().getContentResolver(), this, this);
        recyclerView.setAdapter(sponsorAdapter);
        // Fills the list at once instead of waiting for the first pull to refresh.
        sponsorAdapter.requery();
        return view;
    }

    @Override
    public void onRefresh() {
        sponsorAdapter.requery();
    }

    @Override
    public void onRequery() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(SponsorAdapter.ViewHolder viewHolder) {
        Participant participant = new Select().from(Participant.class).querySingle();
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:" + Uri.encode(viewHolder.phoneText.getText().toString())));
        // sms_body is the extra that messaging apps read as the draft. The format joins the
        // participant's solicitation text and personal page link.
        intent.putExtra("sms_body", getString(R.string.sponsor_sms_format,
                participant.getSolicitationMessageText(), participant.getPersonalPageUrl()));
        startActivity(intent);
    }
}
