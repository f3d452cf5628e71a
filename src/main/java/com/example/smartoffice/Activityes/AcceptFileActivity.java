/*
 * Shows the receipts waiting at the logged-in user's seat as a searchable, pull-to-refresh card
 * list. onCreate reads the seat number from the stored session, wires the toolbar, the search bar
 * and the clear button, and then calls getData once. getData posts to the server path for that
 * seat, turns each element of the returned JSON array into a SuperHero card and installs a fresh
 * CardAdapter on the list. doRefresh repeats this on a new request queue. Search filters only
 * through the adapter, so it has no effect until the first response has built one.
 */
package com.example.smartoffice.Activityes;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.smartoffice.Adapter.CardAdapter;
import com.example.smartoffice.ModelClass.SuperHero;
import com.example.smartoffice.R;
import com.example.smartoffice.SessionUser.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcceptFileActivity extends AppCompatActivity {

    TextView clicksr;
    ProgressBar progressBar1;

    String userid;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private List<SuperHero> listSuperHeroes;
    private RequestQueue requestQueue;
    private CardAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout cleardt,searchlayout;
    AppBarLayout applayout;

    private int requestCount = 1;

    EditText inputSearch;

    String pdfurl,userddocode,section,seatno,rid,usersetion;

    String uid;

    Session session;

    ImageView backar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showpdf_list_crs);

        // The session map must be read before getData runs, since seatno forms the last segment of
        // the request URL.
        session = new Session(this);
        HashMap<String, String> user = session.getData();
        uid = user.get(session.KEY_UID);
        userddocode=user.get(session.KEY_ddocode);
        seatno=user.get(session.KEY_seatno);
        usersetion=user.get(session.KEY_SECTIONNAME);

        backar = (ImageView) findViewById(R.id.backar);
        clicksr = (TextView) findViewById(R.id.clicksr);
        applayout = (AppBarLayout) findViewById(R.id.applayout);
        progressBar1= (ProgressBar) findViewById(R.id.progressBar1);
        searchlayout= (LinearLayout) findViewById(R.id.searchlayout);
        cleardt= (LinearLayout) findViewById(R.id.cleardt);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Accept Receipts");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_left);
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.main_swiperefresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        clicksr=(TextView)findViewById(R.id.clicksr);

        // One queue serves this screen until doRefresh stops it and replaces it.
        requestQueue = Volley.newRequestQueue(this);
        // The adapter built in getData holds this list object, so getData clears it in place
        // before each fetch.
        listSuperHeroes = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.main_swiperefresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));



        // Tapping the search label swaps the app bar for the search bar; backar below swaps them
        // back without clearing the text or the filter.
        clicksr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchlayout.setVisibility(View.VISIBLE);
                applayout.setVisibility(View.GONE);
            }
        });


        backar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchlayout.setVisibility(View.GONE);
                applayout.setVisibility(View.VISIBLE);
            }
        });

        // On swipe, reload the list
        swipeRefreshLayout.setOnRefreshListener(() -> doRefresh());

        inputSearch = (EditText) findViewById(R.id.searchtxt);
        inputSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Filtering happens only when the keyboard's search action is pressed, not while
                // typing. Returning true marks the action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Lower-cased with the device locale before it reaches CardAdapter.filter, so
                    // "Finance" becomes "finance".
                    String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());

                    if (adapter != null) {
                        adapter.filter(text);
                    }

                    return true;
                }
                return false;
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // When user changed the Text
                String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());

                if(count==0){
                    Log.e("backdemo","backdemo");
                }



                // An empty box hides the clear button and passes the empty string to the filter,
                // which is how clearing the text brings the full list back. Non-empty text only
                // shows the clear button.
                if (text.length() == 0) {
                    cleardt.setVisibility(View.GONE);
                    if (adapter != null) {
                        adapter.filter(text);
                    }
                } else {
                    cleardt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        cleardt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires onTextChanged with empty text, which hides this button and resets
                // the filter.
                inputSearch.getText().clear();

            }
        });
        // progressBar1 is hidden only by the response or error callbacks of this request.
        getData();
    }
    /**
     * Reloads from scratch by showing the progress bar, hiding the list, and replacing the request
     * queue and the backing list before calling getData. The swipe spinner is stopped at once
     * rather than after the response, so progressBar1 is the only loading cue while the request
     * runs.
     */
    private void doRefresh() {
        progressBar1.setVisibility(View.VISIBLE);
        // Fetching data from server

        recyclerView.setVisibility(View.GONE);
        // stop() halts the old queue's dispatch threads; the fetch below goes on the newly built
        // queue.
        requestQueue.stop();
        requestQueue = Volley.newRequestQueue(this);
        // The current adapter keeps the old list, so the cards on screen stay until getData's
        // response installs a new adapter.
        listSuperHeroes = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.main_swiperefresh);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        getData();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Posts with no form fields to baseurl + "AllAcceptsReceipts/" + seatno and rebuilds the card
     * list from the reply. With seatno "12" the path ends in "AllAcceptsReceipts/12".
     */
    public void getData() {
        // Clearing in place keeps a repeated call from appending to the previous results.
        listSuperHeroes.clear();


        String urll=getString(R.string.baseurl)+"AllAcceptsReceipts/"+seatno;

        Log.e("url-->>",urll);


        StringRequest stringRequest = new StringRequest(Request.Method.POST, urll,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("dataresponse",response.toString());

                        try {

                            // The loading state is cleared before parsing, so a JSONException
                            // still leaves the list visible and the progress bar hidden.
                            progressBar1.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            JSONObject jsonObject = new JSONObject(response);
                            // A missing AllAcceptsReceiptsResult key throws JSONException, which
                            // is caught below, and no adapter is built.
                            JSONArray array = jsonObject.getJSONArray("AllAcceptsReceiptsResult");

                            // k is the 1-based serial shown on each card: three elements get "1",
                            // "2" and "3".
                            int k=1;
                            for (int i=0; i < array.length(); i++) {
                                SuperHero superHero = new SuperHero();
                                JSONObject json = array.getJSONObject(i);


                                superHero.setS_no(String.valueOf(k));
                                superHero.setPdfrid(json.getString("rid"));
                                // Every card built here carries the same fixed type tag.
                                superHero.setTypeoffile("accepet");


                                // A comment equal to the text "null", in any case, is stored as an
                                // empty string instead.
                                if(json.getString("comment").equalsIgnoreCase("null")){

                                    superHero.setLatetstcmd("");

                                }else {
                                    superHero.setLatetstcmd(json.getString("comment"));
                                }

                                superHero.setAcceptedstr(json.getString("Accept"));

                                superHero.setIssuingoffice(json.getString("sourcesection"));
                                superHero.setSubject(json.getString("subject"));
                                superHero.setDatepdf(json.getString("dateReceived"));
                                superHero.setPdfurl(json.getString("attachments"));
                                superHero.setSection(json.getString("section"));
                                superHero.setPdfseatno(json.getString("seatno"));

                                superHero.setDdocode(json.getString("ddocode"));
                                superHero.setReceiptno(json.getString("receiptno"));

                                //adding the superhero to array list
                                listSuperHeroes.add(superHero);
                                k++;
                            }

                            //creating custom adapter object
                            adapter = new CardAdapter (getApplicationContext(), listSuperHeroes);
                            //adding adapter to recyclerview
                            recyclerView.setAdapter(adapter);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        // A network or server error clears the loading state the same way and then
                        // shows a toast asking the user to retry.
                        progressBar1.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        Toast.makeText(AcceptFileActivity.this, "Receipts not loaded, try again", Toast.LENGTH_SHORT).show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No form fields are sent; the seat number travels in the URL path.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        //adding the string request to request queue
        requestQueue.add(stringRequest);
    }

}
