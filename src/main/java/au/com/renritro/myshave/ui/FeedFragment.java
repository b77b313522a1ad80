/*
 * Shows the participant's message-board feed as a scrolling list under a header that counts the
 * days to the shave date, and lets the user add a post, pull to refresh or share a post. onCreate
 * reads the Participant, Personalization and Udfs rows from the local database. onCreateView
 * depends on those rows to build the share link, the header and the adapter, so it must run after
 * onCreate. Each network load ends by stopping the refresh spinner, and a successful load asks the
 * adapter to reload its messages. Requests carry requestTag so that onDestroy can cancel any that
 * are still pending.
 */
package au.com.renritro.myshave.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.renritro.myshave.R;
import au.com.renritro.myshave.model.Participant;
import au.com.renritro.myshave.model.Personalization;
import au.com.renritro.myshave.model.Udfs;
import au.com.renritro.myshave.network.ArtezApi;
import au.com.renritro.myshave.network.RequestQueueHolder;
import au.com.renritro.myshave.network.payload.MessageBoardPayload;
import au.com.renritro.myshave.ui.adapter.HeaderViewRecyclerAdapter;
import au.com.renritro.myshave.ui.adapter.MessageAdapter;
import au.com.renritro.myshave.ui.widget.DividerItemDecoration;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melnykov.fab.FloatingActionButton;
import com.raizlabs.android.dbflow.StringUtils;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.File;
import java.util.Date;

public class FeedFragment extends Fragment implements
  SwipeRefreshLayout.OnRefreshListener, MessageAdapter.ShareClickListener {

  /**
   * Every message-board request from this fragment is marked with this tag, and onDestroy cancels
   * requests by it.
   */
  public static final String requestTag = ProfileFragment.class.getSimpleName();
  static final String logTag = ProfileFragment.class.getSimpleName();

  private RecyclerView recyclerView;
  private LinearLayoutManager layoutManager;
  SwipeRefreshLayout refreshLayout;
  private OnFragmentInteractionListener listener;
  MessageAdapter messageAdapter;
  private HeaderViewRecyclerAdapter headerAdapter;
  private Participant participant;
  private Personalization personalization;
  private TextView daysText;
  private Udfs udfs;
  private String pageUrl;

  public static FeedFragment newInstance() {
    return new FeedFragment();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancelling here stops Volley from delivering responses whose callbacks would touch
    // refreshLayout and the adapter after the fragment is gone.
    RequestQueueHolder.getInstance(getActivity()).cancelAll(requestTag);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Each model is read from the local database once per fragment creation. Recreated views reuse
    // these rows; refresh re-reads udfs.
    participant = new Select()
      .from(Participant.class)
      .querySingle();
    personalization = new Select()
      .from(Personalization.class)
      .querySingle();
    udfs = new Select()
      .from(Udfs.class)
      .querySingle();
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                           Bundle savedInstanceState) {
    String pageAlias = personalization.getPageAlias();
    // When StringUtils.isNotNullOrEmpty accepts the alias, the share link comes from the static page template.
    // Otherwise the participant's personal page URL is used.
    if (StringUtils.isNotNullOrEmpty(pageAlias)) {
      pageUrl = getString(R.string.static_page_url, pageAlias);
    } else {
      pageUrl = participant.getPersonalPageUrl();
    }

    View rootView = inflater.inflate(R.layout.fragment_feed, container, false);
    recyclerView = (RecyclerView) rootView.findViewById(R.id.feed_recycler_view);
    // The list's own size does not depend on its contents, so changes to items do not force a
    // relayout of the RecyclerView itself.
    recyclerView.setHasFixedSize(true);
    layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setReverseLayout(false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), null));

    messageAdapter = new MessageAdapter(participant, this);
    // The header adapter wraps the message adapter so the days heading sits above the messages as
    // an extra first row.
    headerAdapter = new HeaderViewRecyclerAdapter(messageAdapter);
    View headerView = inflater.inflate(R.layout.layout_days_heading, container, false);
    daysText = (TextView) headerView.findViewById(R.id.days_heading_text);
    // This needs daysText assigned just above and udfs read in onCreate, and both hold by this
    // point.
    updateDaysLeft();
    headerAdapter.addHeaderView(headerView);

    recyclerView.setAdapter(headerAdapter);

    FloatingActionButton fab = (FloatingActionButton) rootView
      .findViewById(R.id.button_new_post);
    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), NewPostActivity.class);
        // onActivityResult matches request code 1 to reload the list after a new post.
        startActivityForResult(intent, 1);
      }
    });
    // The button hides and reappears as the list scrolls.
    fab.attachToRecyclerView(recyclerView);

    refreshLayout = (SwipeRefreshLayout) rootView
      .findViewById(R.id.feed_refresh_layout);
    refreshLayout.setOnRefreshListener(this);

    // Each view creation starts a network load, so a recreated view fetches the board again.
    loadFeed();


    return rootView;
  }

  public void updateDaysLeft() {
    Date shaveDate = udfs.getShaveDate();
    Date now = new Date();
    // Integer division truncates toward zero: a shave date 36 hours ahead gives 1, one 12 hours
    // ahead gives 0, and one 36 hours in the past gives -1. This needs udfs and its shave date to
    // be non-null and daysText to be set.
    int daysBetween = (int) ((shaveDate.getTime() - now.getTime()) / DateUtils.DAY_IN_MILLIS);

    daysText.setText(getString(R.string.text_days_until_shave, daysBetween));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1:
        // Only result code 1 reloads the list, and any other result, including a cancelled post
        // screen, leaves it as it is.
        if (resultCode == 1) {
          messageAdapter.reloadMessages();
        }
    }
  }

  /**
   * This re-reads the stored Udfs (a changed shave date) and recomputes the day count and the
   * adapter's UDF data without a network request.
   */
  public void refresh() {
    udfs = new Select()
      .from(Udfs.class)
      .querySingle();
    updateDaysLeft();
    messageAdapter.refreshUdfs();
  }

  private void loadFeed() {
    Request volleyRequest = ArtezApi.getMessageBoard(participant,
      new Response.Listener<MessageBoardPayload>() {
        @Override
        public void onResponse(MessageBoardPayload response) {
          // The payload itself is not used here, and the adapter reloads its messages by its own
          // means.
          onBoardLoaded(response);
        }
      },
      new Response.ErrorListener() {
        public void onErrorResponse(VolleyError error) {
          Log.d(logTag, "Load MessageBoard Error: " + error.getMessage(), error.getCause());
          // Stopping the spinner on failure lets the user pull to try again.
          refreshLayout.setRefreshing(false);
        }
      });

    volleyRequest.setTag(requestTag);
    RequestQueueHolder.getInstance(getActivity()).addToRequestQueue(volleyRequest);
  }

  public void onBoardLoaded(MessageBoardPayload payload) {
    refreshLayout.setRefreshing(false);
    messageAdapter.reloadMessages();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override
  public void onRefresh() {
    // Pull-to-refresh reruns the full network load, and the spinner stops in either callback.
    loadFeed();
  }

  public interface OnFragmentInteractionListener {
  }

  @Override
  public void onShareClicked(MessageAdapter.ViewHolder viewHolder) {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("image/*");
    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(
      R.string.share_string_format, viewHolder.messageText.getText().toString(), pageUrl));
    if (viewHolder.imagePath != null) {
      // imagePath names a file in the app's private files directory. FileProvider turns it into a
      // content URI that other apps can read, and it throws IllegalArgumentException if the file
      // lies outside the provider's configured paths.
      File imagePath = getActivity().getFileStreamPath(viewHolder.imagePath);
      Uri photoUri = FileProvider.getUriForFile(getActivity(),
        "au.com.renritro.myshave.fileprovider", imagePath);
      shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
    }
    // The chooser asks the user to pick a target app each time instead of using a saved default.
    startActivity(Intent.createChooser(shareIntent, "Share to"));
  }


}
