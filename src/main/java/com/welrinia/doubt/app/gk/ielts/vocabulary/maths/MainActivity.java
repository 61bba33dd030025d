/*
 * Signs a user in with Google, registers them with a backend over Volley, stores the user record
 * locally, and then closes with result 777. init sets up Firebase and the Google client, then
 * either finishes at once for a stored login or shows the register view. The Google button opens
 * the sign-in intent, whose result reaches onActivityResult and then firebaseAuthWithGoogle, which
 * fills model and calls Apicall_register. The server reply can store the user and close the
 * screen, or open the gender panel for a second request. State is shared through model and the
 * firsttime flag, which decides which fields the request sends.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.DB.DatabaseHelper;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model.Info_model;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.AllTable;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.CustomTextViewBold;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Myapp;
import com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils.Savedata;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both interface callbacks, onClick and onConnectionFailed, have empty bodies; all clicks are
 * handled by anonymous listeners set up in RegisterViewVisible.
 */
public class MainActivity extends AppCompatActivity implements  View.OnClickListener, GoogleApiClient.OnConnectionFailedListener{
    /**
     * Local store for the login flag, user id, auth token and Firebase token; Savedata below
     * supplies the base URL.
     */
    public DatabaseHelper databaseHelper;
    public Savedata savedata;

    /**
     * rel_loadview is a loading overlay shown during sign-in and requests; rel_registerview hosts
     * the inflated register_layout, and rel_main and rel_gender are panels inside it.
     */
    public RelativeLayout rel_registerview,rel_main,rel_gender,rel_loadview;
    public ImageView img_close,img_back_rel_gender;

    public ImageView img_male,img_female;
    public CustomTextViewBold txt_gender_next;

    /**
     * Starts false so the first register request sends only fire_token and email_id; it becomes
     * true on a server "already" or "fail" reply, after which requests also send name, gender and
     * image.
     */
    public boolean firsttime=false;
    /**
     * Request code passed to startActivityForResult in G_signIn and checked in onActivityResult.
     */
    public static final int RC_SIGN_IN = 10;
    public SignInButton txt_google;
    public GoogleApiClient mGoogleApiClient;
    public static FirebaseAuth mAuth;
    /**
     * Collects the Firebase token, Google account data, the chosen gender and the server reply; it
     * is both the register payload and the row inserted into the database.
     */
    public Info_model model;
    public StringRequest postRequest;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The overlay was shown when the Google button was pressed, so it is hidden for every
        // result, including a cancelled one.
        rel_loadview.setVisibility(View.INVISIBLE);
        // Result returned from the Google sign-in intent
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed
                AllTable.noInternet_no_close(MainActivity.this,"No Network Connected!!");
                Log.w("llll", "Google sign in failed", e);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }

    /**
     * The photo URL goes through String.valueOf, so a missing photo becomes the text "null". The
     * register request and the Firebase sign-in run independently, and the Firebase result is only
     * logged.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d("llll", "//firebaseAuthWithGoogle:" + acct.getEmail()+acct.getPhotoUrl()+acct.getDisplayName()+acct.getGivenName());
       model.setEmail_id(acct.getEmail());
       model.setImg_path(String.valueOf(acct.getPhotoUrl()));
       model.setUser_name(acct.getDisplayName());

       // When firsttime is already true, registration is left to the gender panel's Next button,
       // which sends the full field set.
       if (!firsttime)
       {
           Apicall_register();
       }

        // The ID token exists because init requested it through requestIdToken with the web client
        // id.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
   mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success
                            Log.d("llll", "//signInWithCredential:success");
                        }
                    }
                });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    private void init() {
        databaseHelper = DatabaseHelper.getInstance(MainActivity.this);
        savedata = Savedata.getInstance(this);
        rel_loadview=findViewById(R.id.rel_loadview);
        // model must exist before the token listener below runs, since that listener writes the
        // token into it.
        model=new Info_model();
        FirebaseApp.initializeApp(MainActivity.this);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // The token arrives asynchronously and is stored on model for the later register request.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {

                            return;
                        }

                        model.setFire_token(task.getResult().getToken());
                        // Only for a logged-in user with no stored token is the token uploaded;
                        // after a successful upload it is saved locally, so later launches skip
                        // this.
                        if (databaseHelper.getLogin()==1)
                        {
                            Log.d("KKKKK", "//stored fire token present: " + !databaseHelper.getfiretoken().equals(""));
                            if (databaseHelper.getfiretoken().equals(""))
                            {
                                Apicall_up_fire(task.getResult().getToken());
                            }

                        }

                    sub();
                        Log.d("HHH", "fire token received");
                    }
                });

    mAuth = FirebaseAuth.getInstance();
        // Requests an ID token and email; enableAutoManage ties the client's connection to this
        // activity's lifecycle and reports failures to onConnectionFailed.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.web_client_id))
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();


        // A login flag of 0 shows the register view; any other value finishes right away through
        // HomeFragmentDisplay.
        if (databaseHelper.getLogin()==0)
        {
            RegisterViewVisible();
        }
        else
        {
            HomeFragmentDisplay();
        }

    }

    private void Apicall_up_fire(final String fireToken) {
        // POSTs fire_token and user_id to the base URL plus "/up_fite", with the stored auth token
        // in an Authorization1 header.
        String url=savedata.getString(AllTable.b_url)+"/up_fite";

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws JSONException when the key is missing; that is caught and
                    // printed, so nothing is stored.
                    if (jsonObject.getBoolean("sucess")){
                        databaseHelper.up_fire(Integer.parseInt(databaseHelper.get_user_id()),fireToken);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Network errors are ignored, so the token stays empty locally and the upload is retried
        // on the next launch.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };


        StringRequest postRequest = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<>();
                params.put("Authorization1",databaseHelper.getToken());
                return params;
            }
            @Override
            public Map<String, String> getParams() {
                Map<String, String>  params = new HashMap<>();
               	params.put("fire_token",fireToken);
               	params.put("user_id",databaseHelper.get_user_id());
                return params;
            }
        };
        // Queued on the app-wide request queue under the tag "kk".
        Myapp.getInstance().addToRequestQueue(postRequest,"kk");
    }

    private void HomeFragmentDisplay() {


        // The result has to be set before finish() for it to reach an activity that started this
        // one for a result.
        setResult(777,new Intent());
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }



  private void RegisterViewVisible() {
      rel_registerview=findViewById(R.id.rel_registerview);
      rel_registerview.setVisibility(View.VISIBLE);
      LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Inflating with attachToRoot false and then calling addView gives the view layout params
      // from rel_registerview.
      View view=inflater.inflate(R.layout.register_layout,rel_registerview,false);
      rel_registerview.addView(view);

      rel_main=view.findViewById(R.id.rel_main);
      rel_gender=view.findViewById(R.id.rel_gender);

      img_close=view.findViewById(R.id.img_close);
      txt_google=view.findViewById(R.id.txt_google);
      img_back_rel_gender=view.findViewById(R.id.img_back_rel_gender);
      txt_google.setSize(SignInButton.SIZE_STANDARD);
      // The last account is read only for the log line below; the catch swallows any exception
      // from it, such as when no account exists.
      GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);

    try {
        Log.d("lllll", "//id token present: " + (account.getIdToken() != null));
    }catch (Exception e)
    {

    }

      rel_main.setVisibility(View.VISIBLE);

      img_close.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              finish();
          }
      });


      txt_google.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // The overlay stays up until onActivityResult hides it.
              rel_loadview.setVisibility(View.VISIBLE);
              G_signIn();
          }
      });




    img_male=view.findViewById(R.id.img_male);
      img_female=view.findViewById(R.id.img_female);
      txt_gender_next=view.findViewById(R.id.txt_gender_next);

      // Only the highlight starts on male; model's gender is set only when a tile is clicked.
      img_male.setBackgroundResource(R.drawable.bode_green);


      img_male.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // 0 means male and 1 female; the value is sent as the "gender" string, for example
              // "1".
              model.setGender(0);
              img_male.setBackgroundResource(R.drawable.bode_green);
              img_female.setBackgroundResource(0);
          }
      });
      img_female.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              model.setGender(1);
              img_male.setBackgroundResource(0);
              img_female.setBackgroundResource(R.drawable.bode_green);
          }
      });


      // Next always hides the main panel but sends the request only when firsttime is true, that
      // is, after a server "already" or "fail" reply.
      txt_gender_next.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              rel_main.setVisibility(View.INVISIBLE);

              if (firsttime==true)
              {
                  Apicall_register();
              }else
              {
                  Toast.makeText(MainActivity.this,"no true first time",Toast.LENGTH_SHORT).show();
              }

          }
      });

      img_back_rel_gender.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Resetting firsttime lets a new Google sign-in trigger Apicall_register again from
              // firebaseAuthWithGoogle.
              firsttime=false;
              rel_gender.setVisibility(View.INVISIBLE);
              rel_main.setVisibility(View.VISIBLE);
          }
      });



  }

    /**
     * The reply's "tag" field picks the branch: "already" loads the server's user, "sucess" stores
     * a new user, and "fail" asks for gender.
     */
    private void Apicall_register() {
        rel_loadview.setVisibility(View.VISIBLE);
     final   String  url = savedata.getString(AllTable.b_url)+"/new_register";
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("rrrrrrr", response);
                try {
                    JSONObject jsonObject=new JSONObject(response);

                    // The server already knows this email, so every field comes from the reply;
                    // the local insert decides whether the screen closes.
                    if (jsonObject.getString("tag").equals("already"))
                    {
                        firsttime=true;
                        model.setEmail_id(jsonObject.getString("email_id"));
                        model.setUser_id(jsonObject.getInt("user_id"));
                        model.setUser_name(jsonObject.getString("user_name"));
                        model.setGender(jsonObject.getInt("gender"));
                        model.setToken(jsonObject.getString("token"));
                        model.setImg_path(jsonObject.getString("img_path"));
                        model.setMobile_no(jsonObject.getString("mobile_num"));
                        model.setAdfree(jsonObject.getInt("adfree"));
                        model.setPre1(jsonObject.getInt("pre1"));
                        model.setPoint(jsonObject.getInt("point"));
                        model.setThanks(jsonObject.getInt("thanks"));
                        model.setDate_time(jsonObject.getString("date_time"));
                        model.setNative_lan(jsonObject.getString("native_lan"));
                        if (databaseHelper.insertUser_info_gmail(model)==true)
                        {
                           RegisterViewInvisible();
                           HomeFragmentDisplay();
                        }else
                        {
                            Toast.makeText(MainActivity.this,"already fail",Toast.LENGTH_SHORT).show();
                        }

                    }else if (jsonObject.getString("tag").equals("sucess"))
                    {
                        model.setToken(jsonObject.getString("token"));
                        model.setUser_id(jsonObject.getInt("user_id"));
                        model.setPoint(15);
                        if (databaseHelper.insertUser_info_gmail(model)==true)
                        {
                            RegisterViewInvisible();
                            HomeFragmentDisplay();
                        }else
                        {
                            Toast.makeText(MainActivity.this,"already fail",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if (jsonObject.getString("tag").equals("fail"))
                    {
                        // Setting firsttime makes the gender panel's Next send user_name, gender
                        // and img_path along with fire_token and email_id.
                        firsttime=true;
                        rel_gender.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after any reply, including unparseable JSON or an unknown tag, so the
                // overlay never stays stuck after a response.
                rel_loadview.setVisibility(View.INVISIBLE);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    rel_loadview.setVisibility(View.INVISIBLE);
                    if (error instanceof TimeoutError) {
                        AllTable.noInternet_no_close(MainActivity.this,"Network Very Slow. Try Again!!");

                    } else if (error instanceof NoConnectionError) {
                        AllTable.noInternet_no_close(MainActivity.this,"No Network Connected!!");

                    } else if (error instanceof AuthFailureError) {
                                               AllTable.noInternet_no_close(MainActivity.this,"You are Login another Devices!!");

                    } else if (error instanceof ServerError) {
                                              AllTable.noInternet_no_close(MainActivity.this,"Server Error!!");

                    } else if (error instanceof NetworkError) {
                       AllTable.noInternet_no_close(MainActivity.this,"No Network Found!!");

                    } else if (error instanceof ParseError) {
                                              AllTable.noInternet_no_close(MainActivity.this,"Data Parse Error!!");

                    }
                }
            };
        postRequest = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
        @Override
        public Map<String, String> getParams() {
            Map<String, String>  params = new HashMap<>();
            params.put("fire_token", model.getFire_token());
            params.put("email_id", model.getEmail_id());
            if (firsttime==true)
            {

                params.put("user_name",model.getUser_name());
                params.put("gender",""+model.getGender());
                params.put("img_path",model.getImg_path());
            }
            Log.d("UUUU","/"+model.getUser_name()+"/"+model.getEmail_id()+"/"+model.getImg_path()+"///##"+model.getGender()+"##");
            return params;
        }
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String>  params = new HashMap<>();
            // A fixed header value, unlike the stored token that Apicall_up_fire sends.
            params.put("Authorization1","YOUR_AUTH_KEY");
            return params;
        }
    };

    // Uses the shared queue with no tag.
    Myapp.getInstance().addToRequestQueue(postRequest);
    }
    private void RegisterViewInvisible() {
        rel_registerview=findViewById(R.id.rel_registerview);
        rel_registerview.setVisibility(View.INVISIBLE);
        // Removes the inflated register layout; rel_main still refers to its now-detached panel.
        rel_registerview.removeAllViews();
        rel_main.setVisibility(View.VISIBLE);
    }


    private void G_signIn() {
        // The result comes back to onActivityResult under RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);

    }

    // Hook run after the Firebase token is fetched; nothing to do yet
    private void sub() {
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    public void onResume() {
        super.onResume();
        // Asks the app singleton to show an ad every time this activity resumes.
        Myapp.getInstance().showAds();
    }
}
