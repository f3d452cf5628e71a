/*
 * Signs the user in against the server and, on success, stores the returned profile in the session
 * and opens the home screen. onCreate binds the views in define and then attaches the submit
 * handler in onclickMethode. That order matters because the handler uses the button that define
 * looks up. loginData sends the name and password as URL path segments, shows a blocking progress
 * dialog, and handles the reply in Volley's main-thread callbacks.
 */
package com.example.smartoffice.Activityes;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class LoginActivity extends AppCompatActivity {


    EditText email;
    EditText password;
    Button submit;

    LinearLayout renterregis;
    LinearLayout siginlayout;
    LinearLayout buyerregis;


    static String userid,usercoin,uemail,unmob,usertype;
    Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // Resizes the layout for the keyboard and asks for the keyboard to show when the screen
        // opens, so the input fields stay in view.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        session = new Session(this);

        define();
        onclickMethode();

    }

    public void define(){

        email = (EditText)findViewById(R.id.edemail);
        password = (EditText)findViewById(R.id.pass);
        submit = (Button) findViewById(R.id.submit);

    }

    public void onclickMethode(){
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String emailtxt =email.getText().toString();
                String passtxt = password.getText().toString();

                // The text goes through as typed, with no trimming or empty check; loginData
                // encodes it.
                loginData(emailtxt, passtxt);

            }
        });
    }

    public  void loginData(final String username, final String password)
    {

        // Uri.encode escapes each segment, so a space becomes %20 and a "/" in the password
        // becomes %2F instead of splitting the path.
        String urll=getString(R.string.baseurl)+"LoginCurrentUser"+"/"+Uri.encode(username)+"/"+Uri.encode(password);

        // The password is left out of the log
        Log.e("urll",getString(R.string.baseurl)+"LoginCurrentUser"+"/"+username);


        final ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle("Message");
        progress.setMessage("Please wait.....");
        progress.show();
        // The user cannot dismiss the dialog; both the success and the error callback close it.
        progress.setCancelable(false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, urll,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("respomsenbvnbvn",response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The result field holds JSON as a string, so it is parsed a second
                            // time on the next line. A missing key in either step throws
                            // JSONException and lands in the catch.
                            String result =jsonObject.getString("LoginCurrentUserResult");
                            Log.e("codestatus",result);

                            JSONObject userinfo=new JSONObject(result);

                            String isactive=userinfo.getString("isactive");
                            Log.e("aadhar",isactive);
                            // Only an isactive value of Y, in any case, logs the user in; anything
                            // else shows a toast and stays on this screen.
                            if(isactive.equalsIgnoreCase("Y"))
                            {
                                String IsDDOHead=userinfo.getString("IsDDOHead");
                                String IsSectionHead=userinfo.getString("IsSectionHead");

                                // Arguments are positional, so their order must match the
                                // parameters of Session.loginData. The seat number and section
                                // name stored here are read back by the receipt and PDF screens.
                                session.loginData(userinfo.getString("type"), userinfo.getString("IsDDOHead"),userinfo.getString("IsSectionHead"),userinfo.getString("usernm"),userinfo.getString("aadhar"),userinfo.getString("userid"),
                                        userinfo.getString("uid"),userinfo.getString("emailid"),
                                        userinfo.getString("mobno"),userinfo.getString("ProfilePicWithPath"),
                                        userinfo.getString("usertype"),userinfo.getString("ddocode"),
                                        userinfo.getString("seatno"),userinfo.getString("sectionname"));

                                Log.e("ishd",IsDDOHead);
                                Log.e("IsSectionHead",IsSectionHead);

                                Intent j=new Intent(LoginActivity.this,SmartOfficeHome.class);
                                startActivity(j);

                                // Finishing takes the login screen off the back stack, so Back
                                // from the home screen does not return here.
                                finish();

                            } else {

                                Toast.makeText(LoginActivity.this, "Not Valide", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                            Toast.makeText(LoginActivity.this, "Login failed, try again", Toast.LENGTH_SHORT).show();
                        }
                        // Runs after both the success branch and the parse-failure branch.
                        if (progress.isShowing())
                            progress.cancel();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        if (progress.isShowing())
                            progress.cancel();
                        Toast.makeText(LoginActivity.this, "Login failed, try again", Toast.LENGTH_SHORT).show();

                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        //creating a request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        //adding the string request to request queue
        requestQueue.add(stringRequest);

    }


}
