/*
 * Shows a correspondence PDF in a web view and lets permitted users approve or reject it. onCreate
 * reads the user from the session and the file identifiers and PDF path from the launching Intent.
 * It then decides whether the yes/no choice is shown and loads the PDF through an online viewer
 * page. Picking yes or no sets a status code and opens a confirmation dialog. Its OK button calls
 * sendData, which posts the file, correspondence, status and user ids to the server as path
 * segments.
 */
package com.example.smartoffice.Activityes;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.smartoffice.R;
import com.example.smartoffice.SessionUser.Session;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenDraftPdf extends AppCompatActivity {
    TextView sourcelinktext, btn_back, description;
    TextView tabtiitle, tittle, link;

    /**
     * These static fields keep their values across instances of this screen. status starts empty
     * and is set to "1" or "2" by the radio choice.
     */
    static String sourcelink, newstittle, newsdis, newsid, tittlestring, uid, viewuser, status = "",imageurl;

    static String CreatedForUidref;

    RadioButton yesid,noid;

     String idCorrespondence;

    LinearLayout layoutradio,refresh;

     Dialog builder;
    Intent g;
    Session session;
    static String userddocode,seatno, usersetion, typestr;

    String section, rid, ddocode,pdfurl;

    String url = "";

    Button accepet,rejectbtn,remark;

    RadioGroup draftapp;
    String fileid;

    ProgressBar progressbar;

    private WebView webview, wv1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_draft_pdf);

        refresh= (LinearLayout) findViewById(R.id.refresh);

        draftapp = (RadioGroup) findViewById(R.id.draftapp);
        yesid= (RadioButton) findViewById(R.id.yesid);
        noid= (RadioButton) findViewById(R.id.noid);

        layoutradio= (LinearLayout) findViewById(R.id.layoutradio);
        remark= (Button) findViewById(R.id.remark);
        rejectbtn= (Button) findViewById(R.id.rejectbtn);
        accepet= (Button) findViewById(R.id.accepet);

        session = new Session(this);
        HashMap<String, String> user = session.getData();
        uid = user.get(session.KEY_UID);
        userddocode=user.get(session.KEY_ddocode);
        seatno=user.get(session.KEY_seatno);
        typestr=user.get(session.KEY_USERTYPE);
        usersetion=user.get(session.KEY_SECTIONNAME);

        g = getIntent();

        // fileid and idCorrespondence go into the approval request path, and CreatedForUidref
        // decides who may approve.
        fileid = g.getStringExtra("fileid");
        CreatedForUidref = g.getStringExtra("CreatedForUidref");
        idCorrespondence = g.getStringExtra("idCorrespondence");

         pdfurl=g.getStringExtra("pdfurl");


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle("PDF View");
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

        // User type "3" always sees the approval choice. Any other user sees it only when their
        // uid matches CreatedForUidref, ignoring case.
        if(typestr.equalsIgnoreCase("3")){

            layoutradio.setVisibility(View.VISIBLE);


        }else{

            if(uid.equalsIgnoreCase(CreatedForUidref)){

                layoutradio.setVisibility(View.VISIBLE);
            }else {
                layoutradio.setVisibility(View.GONE);
            }
        }


        webview = (WebView) findViewById(R.id.webview);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        // JavaScript is turned on for the viewer page loaded below.
        webview.getSettings().setJavaScriptEnabled(true);


        Log.e("pdfurl=>>>",pdfurl);

        // The relative path from the Intent is appended to the pdfurl resource prefix. The whole
        // address is then encoded as the viewer's url query value, so its own "?", "&" and "/"
        // characters do not break the viewer address.
        String pdf= getString(R.string.pdfurl)+pdfurl;
        final String viewerUrl = "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(pdf);

        webview.loadUrl(viewerUrl);
        // The client is set right after loadUrl on the same thread, before the page can finish, so
        // onPageFinished still hides the spinner for this load.
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                //Hide the progress bar here
               progressbar.setVisibility(View.GONE);
            }
    });


        // Refresh repeats the first load and shows the spinner again until the page finishes.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                webview = (WebView) findViewById(R.id.webview);
                progressbar = (ProgressBar) findViewById(R.id.progressbar);
                webview.getSettings().setJavaScriptEnabled(true);


                Log.e("pdfurl=>>>",pdfurl);


                progressbar.setVisibility(View.VISIBLE);
                String pdf= getString(R.string.pdfurl)+pdfurl;
                final String viewerUrl = "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(pdf);

                webview.loadUrl(viewerUrl);
                webview.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        //Hide the progress bar here
                        progressbar.setVisibility(View.GONE);
                    }
                });
            }
        });


        draftapp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup draftapp, int i) {
                // Yes maps to status "1" and No to "2". The listener fires only when the selection
                // changes, so tapping the button that is already checked does not reopen the
                // dialog.
                if(i == R.id.yesid){
                    status="1";
                   setDilog("Yes",status);



                }else if(i == R.id.noid){

                    status="2";
                    setDilog("No",status);

                }
            }
        });
    }

    /**
     * Builds a confirmation dialog that cannot be cancelled and shows the chosen answer, for
     * example "Your status Yes". OK sends status1, and the close area is the only control that
     * dismisses the dialog.
     */
    public void setDilog(String yesno,String status1){

        final Dialog obj=new Dialog(OpenDraftPdf.this);

        LayoutInflater inflater = getLayoutInflater();

        View dialogLayout = inflater.inflate(R.layout.messagedialog, null);

        TextView messgetext = (TextView) dialogLayout.findViewById(R.id.messageid);

        LinearLayout close = (LinearLayout) dialogLayout.findViewById(R.id.closelayout);
        Button okbtn = (Button) dialogLayout.findViewById(R.id.okbtn);


        messgetext.setText("Your status "+yesno);
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(status1);

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                obj.cancel();
                obj.dismiss();


            }
        });


        // The transparent window background lets the custom layout show without the default dialog
        // backdrop.
        obj.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        obj.setCancelable(false);
        obj.setContentView(dialogLayout);
        obj.show();
    }

    /**
     * Posts the decision with no form fields. The path carries fileid, idCorrespondence, the
     * status code and the user's uid, so a Yes ends in "/<fileid>/<idCorrespondence>/1/<uid>". A
     * successful reply is only logged and parsed, and an error shows a retry toast. A new request
     * queue is created for each call.
     */
    public void sendData(final String status){


            String urll="http://office-server.example:99/PhoneDirectory.svc/ApprovedOrRejectCORRESPONDENCE/"+fileid+"/"+idCorrespondence+"/"+status+"/"+uid;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, urll,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.e("dataresponse",response.toString());

                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                String array = jsonObject.getString("");

                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                            Toast.makeText(OpenDraftPdf.this, "Status not sent, try again", Toast.LENGTH_SHORT).show();

                        }
                    })
            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();


                    return params;
                }
            };
            //creating a request queue
            RequestQueue requestQueue = Volley.newRequestQueue(OpenDraftPdf.this);
            //adding the string request to request queue
            requestQueue.add(stringRequest);



    }
}
