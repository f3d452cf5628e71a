/*
 * Shows the home screen layout and makes its accept-receipts entry start AcceptFileActivity; the
 * activity keeps no state of its own, and that click is the only navigation it sets up.
 */
package com.example.smartoffice.Activityes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.smartoffice.R;

public class SmartOfficeHome extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_office_home);

        findViewById(R.id.acceptreceipts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SmartOfficeHome.this, AcceptFileActivity.class));
            }
        });
    }
}
