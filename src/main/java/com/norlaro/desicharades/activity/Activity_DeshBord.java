/*
 * Shows the grid of charade categories, lets the player pick one, and sells locked categories
 * through Google Play in-app billing. Categories come from DatabaseHelper, and their paid flag is
 * overlaid from a Gson-encoded PrefrenceVo list stored under "paymentDATA" in the default
 * SharedPreferences; onResume then reorders the list so that unlocked categories come first. A tap
 * checks camera and audio permissions, records the chosen category in fields and in Constants,
 * loads its words into the static listWordVo, and opens either a preview dialog that starts
 * Activity_Play or a purchase dialog. Billing begins when the service binding connects: IabHelper
 * setup runs, a first inventory query fetches SKU prices into responseList, and later queries
 * consume a finished purchase and mark its category as bought.
 */
package com.norlaro.desicharades.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlaro.desicharades.R;
import com.norlaro.desicharades.adapter.Adapter_AdddeshItem;
import com.norlaro.desicharades.application.DesiCharadesApplication;
import com.norlaro.desicharades.database.DatabaseHelper;
import com.norlaro.desicharades.inapppurchase.IabHelper;
import com.norlaro.desicharades.inapppurchase.IabResult;
import com.norlaro.desicharades.inapppurchase.Inventory;
import com.norlaro.desicharades.inapppurchase.Purchase;
import com.norlaro.desicharades.utils.Constants;
import com.norlaro.desicharades.utils.ImageLoader;
import com.norlaro.desicharades.utils.NonScrollGridView;
import com.norlaro.desicharades.utils.SharedPrefrenceUtil;
import com.norlaro.desicharades.vo.AddDeshBordVo;
import com.norlaro.desicharades.vo.PrefrenceVo;
import com.norlaro.desicharades.vo.WordVo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Category fields such as title, str_description, str_image_path, str_getDesh_catid and
 * str_getInapp_prod_id are written by the grid click listener. The dialog preparation and the
 * billing listeners read them later, so they always describe the category tapped last.
 */
public class Activity_DeshBord extends Activity {
    /**
     * Private preferences file that holds the order id of a consumed purchase under "paymentId".
     * init reads it back, along with "OrderId", into getpaymentId and OrderId.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Static, so its words outlive this activity instance. It is replaced with the chosen
     * category's words on every permitted grid tap.
     */
    public static List<WordVo> listWordVo;
    /**
     * Ids handed to showDialog, which routes them to onCreateDialog and onPrepareDialog.
     * DIALOG_In_Aapp and REQUEST_ID_MULTIPLE_PERMISSIONS share the value 2, but dialog ids and
     * permission request codes are matched in separate callbacks.
     */
    private static final int DIALOG_txt_cardiology = 1;
    private static final int DIALOG_In_Aapp = 2;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 2;
    private Activity_DeshBord activity;
    private RelativeLayout rr_back;
    private NonScrollGridView gv_deshgride;
    private Adapter_AdddeshItem adpAdddeshItem;
    private String title;
    private String str_description = "";
    private String str_image_path;
    private DesiCharadesApplication application;
    private DatabaseHelper databaseHelper;
    private Integer int_rounds;
    private List<AddDeshBordVo> listAddDeshBordVo;
    private ImageLoader imageLoader;
    private ImageView txt_continue;
    private LinearLayout rl_close;
    private TextView txt_restore,txt_purchase;
    private String str_getDesh_catid = "", str_getInapp_prod_id="", getpaymentId, OrderId;
    private ScrollView scrollView_cat;
    /**
     * Result of bindService. getPurchasedItems refuses to query the billing service when this is
     * false.
     */
    private boolean bindServiceResult;
    private AQuery aQuery;
    /**
     * Null until the billing service connects and callInApp creates it. It is disposed and nulled
     * in onDestroy.
     */
    private IabHelper helper;
    private boolean loaded = false;
    /**
     * The first inventory callback uses this flag to load prices instead of consuming a purchase,
     * and clears it, so every later inventory result takes the consume branch.
     */
    boolean isFirstTime = true;
    private RelativeLayout rr_share;
    /**
     * Price string of the last SKU matched in onPrepareDialog. It keeps that value until another
     * match overwrites it or the first inventory callback resets it to empty.
     */
    private String price="";
    /**
     * responseList collects the JSON detail strings returned by getPricesDetails. Each entry is
     * later parsed for "productId" and "price". skuList holds the trimmed product ids of
     * categories that have one.
     */
    ArrayList<String> responseList = new ArrayList<String>();
    ArrayList<String> skuList = new ArrayList<String>();
    /**
     * Request code passed to launchPurchaseFlow. onActivityResult lets the helper claim results
     * that carry it.
     */
    private int REQ_PURCHASE_VALUE_PLAN = 0;
    //purchase var
    private IInAppBillingService mService;

    // ****************IN-APP PURCHASED CODE START *********************
    String paymentId;
    // ****************IN-APP PURCHASED CODE STOP *********************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_deshbord_grid);
        activity = Activity_DeshBord.this;
        // The cast succeeds only when the app's Application class is DesiCharadesApplication.
        // Fonts and analytics calls throughout go through it.
        application = (DesiCharadesApplication) getApplicationContext();
        aQuery = new AQuery(activity);
        init();
    }

    private void init() {
        imageLoader = new ImageLoader(activity);
        //purchase code
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // Binding is asynchronous. mServiceConn.onServiceConnected later creates the IabHelper, so
        // helper stays null until then.
        bindServiceResult = bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

        SharedPreferences shared = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        getpaymentId = (shared.getString("paymentId", ""));
        OrderId = (shared.getString("OrderId", ""));

        if (!OrderId.equals("")) {

        }

        scrollView_cat = (ScrollView) findViewById(R.id.scrollView_cat);
        final ImageView imageView_img2 = (ImageView) findViewById(R.id.imageView_img2);
        // Returning false hides the hint image on the first touch without consuming the event, so
        // the scroll view still scrolls.
        scrollView_cat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imageView_img2.setVisibility(View.GONE);
                return false;
            }
        });
        rr_back = (RelativeLayout) findViewById(R.id.rr_back);
        gv_deshgride = (NonScrollGridView) findViewById(R.id.gv_deshgride);
        txt_restore = (TextView) findViewById(R.id.txt_restore);
        application.setTypeCarter_one_regular(txt_restore);
        //initialize db and call the one time whene  opened the application

        databaseHelper = new DatabaseHelper(activity);

        // Creates the database on first launch. An IOException is only printed, and the category
        // query below still runs.
        try {
            if (!databaseHelper.checkDataBase()) {
                databaseHelper.createDataBase(0, "");
                databaseHelper.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        listAddDeshBordVo = new ArrayList<>();
        listWordVo = new ArrayList<>();
        //get categories list from database
        listAddDeshBordVo = databaseHelper.getAddDeshBordVo();
        Log.e("GET DATA FROM DB", "" + databaseHelper.getAddDeshBordVo());
        // onResume reorders this list in place with set, clear and addAll rather than replacing
        // it, so the object handed to the adapter here is the one that gets edited.
        adpAdddeshItem = new Adapter_AdddeshItem(activity, listAddDeshBordVo);
        gv_deshgride.setAdapter(adpAdddeshItem);

        // Rounds still to play. For example, RoundValue 5 and tmpRoundValue 2 give 3, which the
        // dialog further down shows with the remaining-rounds text followed by " 3!".
        int_rounds = Constants.RoundValue - Constants.tmpRoundValue;

        gv_deshgride.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // check permissions for camera and audio
                if (checkAndRequestPermissions()) {
                    try {
                        AddDeshBordVo vo = listAddDeshBordVo.get(position);
                        title = vo.getDesh_cat_name();
                        str_image_path = vo.getDesh_cat_image();
                        str_description = vo.getDesh_cat_desc();
                        str_getDesh_catid = vo.getDesh_catid();
                        str_getInapp_prod_id = vo.getInapp_prod_id();

                        // Logs the category choice to analytics, then copies the selection into
                        // the static Constants fields and into preferences for the screens that
                        // follow.
                        application.SendInfoFirebaseAnalytics(activity, getString(R.string.kACategoryAction), getString(R.string.kAActionCategoryChoosed), title);
                        Constants.catid = vo.getDesh_catid();
                        Constants.desh_is_paid= vo.getDesh_is_paid();
                        Constants.inapp_prod_id= vo.getInapp_prod_id();

                        SharedPrefrenceUtil.setPrefrence(activity, Constants.catid, vo.getDesh_catid());
                        SharedPrefrenceUtil.setPrefrence(activity, Constants.DeshCatagory, title);
                        SharedPrefrenceUtil.setPrefrence(activity, Constants.desh_is_paid, vo.getDesh_is_paid());
                        SharedPrefrenceUtil.setPrefrence(activity, Constants.inapp_prod_id, vo.getInapp_prod_id());

                        // Loads the words for the selected category id. An empty result produces
                        // the "No word exists" alert below instead of the preview.
                        listWordVo = databaseHelper.getWordVoQuiz(Constants.catid);

                        SharedPreferences sharedPrefs= PreferenceManager.getDefaultSharedPreferences(activity);
                        Gson gson = new Gson();
                        List<PrefrenceVo> prefrenceVoList = new ArrayList<>();

                        // Nothing is shown unless "paymentDATA" exists and holds an entry whose
                        // catid equals this category's id. Without such an entry the tap has no
                        // visible effect.
                        if (sharedPrefs.contains("paymentDATA")) {
                            String paymentDATA = sharedPrefs.getString("paymentDATA", "");
                            Type type = new TypeToken<ArrayList<PrefrenceVo>>() {
                            }.getType();
                            prefrenceVoList = gson.fromJson(paymentDATA, type);
                            // The loop does not stop at the first match, so every entry with this
                            // catid is acted on.
                            for (int k = 0; k < prefrenceVoList.size(); k++) {
                                if (prefrenceVoList.get(k).getCatid().equals(vo.getDesh_catid())) {
                                    // A paid flag of "0" or "2" allows play, and "2" is what the
                                    // consume listener writes after a purchase. Any other value
                                    // opens the purchase dialog.
                                    if (prefrenceVoList.get(k).getIs_paid().equalsIgnoreCase("0") || prefrenceVoList.get(k).getIs_paid().equalsIgnoreCase("2")) {
                                        if (listWordVo.size() == 0) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                            builder.setMessage("No word exists for this category.");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            });
                                            AlertDialog alert = builder.create();
                                            alert.show();

                                        } else {
                                            // Opens the preview dialog. Its text and image come
                                            // from the fields set above, which onPrepareDialog
                                            // reads.
                                            showDialog(DIALOG_txt_cardiology);
                                            if (!OrderId.equals("")) {

                                            }
                                        }
                                    }
                                    else {
                                        showDialog(DIALOG_In_Aapp);
                                    }
                                }

                            }
                        }
                    } catch (Exception e) {

                    }

                }
            }
        });

        rr_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txt_restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs a synchronous getPurchases call on the billing service and logs the owned
                // SKUs. Nothing here changes category state or the grid.
                getPurchasedItems();
                Toast.makeText(activity, "Restore", Toast.LENGTH_SHORT).show();
            }
        });

        // Shown once per creation of this activity, and only when two or more rounds remain.
        if (int_rounds >= 2) {
            final Dialog dialog = new Dialog(activity);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));

            dialog.setContentView(R.layout.custom_dialog_for_next_rounds);
            TextView textView_ok = (TextView) dialog.findViewById(R.id.textView_ok);
            TextView textView_remmin_round = (TextView) dialog.findViewById(R.id.textView_remmin_round);
            textView_remmin_round.setText(getString(R.string.remming_rounds) + " " + int_rounds + "!");

            application.setTypeCarter_one_regular(textView_remmin_round);
            textView_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    /**
     * Managed dialogs are built once per id and then cached by the activity, so this only inflates
     * layouts. Per-category content is filled in on each showing by onPrepareDialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialogDetails = null;

        LayoutInflater inflater = LayoutInflater.from(this);
        switch (id) {
            case DIALOG_txt_cardiology:
                View dialogview = inflater.inflate(R.layout.dialog_cardiology, null);
                AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
                dialogbuilder.setView(dialogview);
                dialogDetails = dialogbuilder.create();
                break;

            case DIALOG_In_Aapp:
                // Because creation happens once per id, this analytics event fires only the first
                // time the purchase dialog is built.
                application.SendInfoFirebaseAnalytics(activity, getString(R.string.kACategoryAction), getString(R.string.kAScreenInApp), null);
                View view_dialog_inapp = inflater.inflate(R.layout.custom_dialog_in_app, null);
                AlertDialog.Builder dialogbuilder_for_inapp = new AlertDialog.Builder(this);
                dialogbuilder_for_inapp.setView(view_dialog_inapp);
                dialogDetails = dialogbuilder_for_inapp.create();
                break;
        }
        return dialogDetails;
    }

    /**
     * Runs before every showing of a managed dialog, so it refreshes text, image and listeners for
     * the category tapped last.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        final AlertDialog alertDialog = (AlertDialog) dialog;
        switch (id) {
            case DIALOG_txt_cardiology:
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));

                ScrollView scrollView=(ScrollView) alertDialog.findViewById(R.id.scrollView2);
                final RelativeLayout ll_main=(RelativeLayout)alertDialog.findViewById(R.id.ll_main);
                final TextView txt_label_teams = (TextView) alertDialog.findViewById(R.id.txt_label_teams);
                final TextView txt_headder = (TextView) alertDialog.findViewById(R.id.txt_headder);

                final ImageView imageView_get_back = (ImageView) alertDialog.findViewById(R.id.imageView_get_back);
                // The cached dialog keeps its old scroll position, so it is reset to the top for
                // the new category.
                scrollView.scrollTo(0, 0);
                txt_headder.setText(title);
                txt_label_teams.setText(str_description);
                Log.e("title", "------------------>" + title);
                Log.e("str_description", "-------->" + str_description);
                Log.e("str_getDesh_catid", "------>" + str_getDesh_catid);
                Log.e("str_getInapp_prod_id", "--->" + str_getInapp_prod_id);
                Log.e("Purchase", "--------------->"+ "Purchase (" + price + ")");
                imageLoader.DisplayImage(str_image_path, imageView_get_back);

                application.setTypeCarter_one_regular(txt_headder);
                application.setTypeCarter_one_regular(txt_label_teams);

                // Tapping the dialog's root layout closes it without starting a game.
                ll_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                txt_continue=(ImageView)alertDialog.findViewById(R.id.txt_continue);
                // Continue closes the preview, starts Activity_Play with the words already in
                // listWordVo, and finishes this screen.
                txt_continue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();

                        Intent mainIntent = new Intent(activity, Activity_Play.class);
                        startActivity(mainIntent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        finish();
                    }
                });
                break;

            case DIALOG_In_Aapp:

                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));

                // Finds this product's price among the fetched SKU details. For example, with
                // str_getInapp_prod_id "pack_a" and an entry whose productId is "pack_a" and price
                // "0.99", the button reads "Purchase (0.99)". The match uses contains, so any SKU
                // that contains the id counts, and the first one wins through the break. If
                // nothing matches, price keeps its previous value.
                for (String thisResponse : responseList) {
                    try {
                        JSONObject object = new JSONObject(thisResponse);
                        String sku = object.getString("productId");
                        String price = object.getString("price");
                        if (sku.contains(str_getInapp_prod_id)) {
                            Log.e("str_getInapp_prod_id",price + "");
                            Log.e("str_getInapp_prod_id",sku + "");
                            this.price = price;
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                ScrollView scrollView2=(ScrollView) alertDialog.findViewById(R.id.scrollView2);
                RelativeLayout ll_main_inapp=(RelativeLayout)alertDialog.findViewById(R.id.ll_main);
                TextView txt_label_teams_inapp = (TextView) alertDialog.findViewById(R.id.txt_label_teams);
                TextView txt_headder_inapp = (TextView) alertDialog.findViewById(R.id.txt_headder);

                ImageView imageView_get_back_for_inapp= (ImageView) alertDialog.findViewById(R.id.imageView_get_back_for_inapp);
                TextView txt_purchase_inapp = (TextView) alertDialog.findViewById(R.id.txt_purchase);

                scrollView2.scrollTo(0, 0);

               application.setTypeCarter_one_regular(txt_purchase_inapp);

                Log.e("title", "------------------>" + title);
                Log.e("str_description", "-------->" + str_description);
                Log.e("str_getDesh_catid", "------>" + str_getDesh_catid);
                Log.e("str_getInapp_prod_id", "--->" + str_getInapp_prod_id);
                Log.e("Purchase", "--------------->"+ "Purchase (" + price + ")");
                txt_headder_inapp.setText(title);
                txt_label_teams_inapp.setText(str_description);
                txt_purchase_inapp.setText("Purchase (" + price + ")");

                // Unlike the event in onCreateDialog, this one fires on every showing of the
                // purchase dialog.
                application.SendInfoFirebaseAnalytics(activity, getString(R.string.kACategoryAction), getString(R.string.kAActionPurchased), "Product Name " + title);

                imageLoader.DisplayImage(str_image_path, imageView_get_back_for_inapp);
                application.setTypeCarter_one_regular(txt_headder_inapp);
                application.setTypeCarter_one_regular(txt_label_teams_inapp);
                ll_main_inapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                // Closes the dialog before starting the billing flow with an empty developer
                // payload. The outcome returns through onActivityResult to
                // mPurchaseFinishedListener.
                txt_purchase_inapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        helper.launchPurchaseFlow(activity, str_getInapp_prod_id, REQ_PURCHASE_VALUE_PLAN, mPurchaseFinishedListener, "");
                        Log.e("#In-AppPurchase#", "ITEM_PURCHASED>>" + str_getInapp_prod_id);
                        Log.e("#In-AppPurchase#","REQ_PURCHASE_VALUE_PLAN>>" + String.valueOf(REQ_PURCHASE_VALUE_PLAN));
                    }
                });

                break;
        }
    }

    /**
     * Copies the bitmap into a same-sized ARGB_8888 bitmap clipped to a rounded rectangle. The
     * corner radius is 0 when issquare is true and 14 pixels otherwise, so a 100x100 input comes
     * back 100x100 with transparent rounded corners.
     */
    public Bitmap getRoundedCornerBitmap(Bitmap bitmap, boolean issquare) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        float roundPx = 0;
        if (issquare) {
            roundPx = 0;
        } else {
            roundPx = 14;
        }
        paint.setAntiAlias(true);
        // Starts from a fully transparent canvas, so pixels outside the rounded shape stay
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps the source bitmap only where the rounded rectangle was drawn. That is why
        // the mask must be drawn before the bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Re-applies the stored paid flags and reorders the categories every time the screen returns
     * to the front, including after a purchase.
     */
    @Override
    protected void onResume() {
        super.onResume();

        application.SendInfoFirebaseAnalytics(activity, getString(R.string.kACategoryScreen), getString(R.string.kAScreenCategory), "");

        SharedPreferences sharedPrefs= PreferenceManager.getDefaultSharedPreferences(activity);
        Gson gson = new Gson();

        List<PrefrenceVo> prefrenceVoList = new ArrayList<>();

        if (sharedPrefs.contains("paymentDATA")) {
            String paymentDATA = sharedPrefs.getString("paymentDATA", "");
            Type type = new TypeToken<ArrayList<PrefrenceVo>>() {
            }.getType();
            prefrenceVoList = gson.fromJson(paymentDATA, type);

            // For each stored entry, any category with the same id (compared ignoring case) is
            // replaced by a new object. The new object copies the fields listed here, but its paid
            // flag comes from the stored entry.
            for (int k = 0; k < prefrenceVoList.size(); k++) {
                for (int j=0;j<listAddDeshBordVo.size();j++) {
                    if (listAddDeshBordVo.get(j).getDesh_catid().equalsIgnoreCase(
                            prefrenceVoList.get(k).getCatid())) {
                        AddDeshBordVo deshvo = new AddDeshBordVo();
                        deshvo.setDesh_cat_cover_image(listAddDeshBordVo.get(j).getDesh_cat_cover_image());
                        deshvo.setDesh_catid(listAddDeshBordVo.get(j).getDesh_catid());
                        deshvo.setDesh_cat_name(listAddDeshBordVo.get(j).getDesh_cat_name());
                        deshvo.setDesh_cat_image(listAddDeshBordVo.get(j).getDesh_cat_image());
                        deshvo.setInapp_prod_id(listAddDeshBordVo.get(j).getInapp_prod_id());
                        deshvo.setDesh_is_paid(prefrenceVoList.get(k).getIs_paid());
                        deshvo.setDesh_is_active(listAddDeshBordVo.get(j).getDesh_is_active());
                        deshvo.setDesh_is_deleted(listAddDeshBordVo.get(j).getDesh_is_deleted());
                        deshvo.setDesh_cat_desc(listAddDeshBordVo.get(j).getDesh_cat_desc());
                        deshvo.setDesh_cat_order(listAddDeshBordVo.get(j).getDesh_cat_order());
                        deshvo.setDesh_cat_image_name(listAddDeshBordVo.get(j).getDesh_cat_image_name());

                        listAddDeshBordVo.set(j,deshvo);
                    }

                }
            }
        }

        // Groups by paid flag: "0" first, then "2", then "1". A category whose flag is none of
        // these three is left out of the rebuilt list. For example, A(order 2,"1"), B(order 1,"0")
        // and C(order 3,"2") end up ordered B, C, A.
        List<AddDeshBordVo> listAddDeshBordVoFree=new ArrayList<>();
        List<AddDeshBordVo> listAddDeshBordVoPurchased=new ArrayList<>();
        List<AddDeshBordVo> listAddDeshBordVoPaid=new ArrayList<>();

        for (int l=0;l<listAddDeshBordVo.size();l++) {
            if (listAddDeshBordVo.get(l).getDesh_is_paid().equalsIgnoreCase("0")) {
                listAddDeshBordVoFree.add(listAddDeshBordVo.get(l));
            }

        }
        for (int l=0;l<listAddDeshBordVo.size();l++) {
            if (listAddDeshBordVo.get(l).getDesh_is_paid().equalsIgnoreCase("2")) {
                listAddDeshBordVoPurchased.add(listAddDeshBordVo.get(l));
            }
        }
        for (int l=0;l<listAddDeshBordVo.size();l++) {
            if (listAddDeshBordVo.get(l).getDesh_is_paid().equalsIgnoreCase("1")) {
                listAddDeshBordVoPaid.add(listAddDeshBordVo.get(l));
            }
        }

        // Orders each group by desh_cat_order converted to an integer, so "10" sorts after "9"
        // rather than before it.
        Collections.sort(listAddDeshBordVoFree, new Comparator<AddDeshBordVo>() {
            @Override
            public int compare(AddDeshBordVo addDeshBordVo,
                               AddDeshBordVo t1) {
                return Integer.valueOf(addDeshBordVo.getDesh_cat_order()).compareTo(
                        Integer.valueOf(t1.getDesh_cat_order()));
            }
        });

        Collections.sort(listAddDeshBordVoPurchased, new Comparator<AddDeshBordVo>() {
            @Override
            public int compare(AddDeshBordVo addDeshBordVo,
                               AddDeshBordVo t1) {
                return Integer.valueOf(addDeshBordVo.getDesh_cat_order()).compareTo(
                        Integer.valueOf(t1.getDesh_cat_order()));
            }
        });

        Collections.sort(listAddDeshBordVoPaid, new Comparator<AddDeshBordVo>() {
            @Override
            public int compare(AddDeshBordVo addDeshBordVo,
                               AddDeshBordVo t1) {
                return Integer.valueOf(addDeshBordVo.getDesh_cat_order()).compareTo(
                        Integer.valueOf(t1.getDesh_cat_order()));
            }
        });

        listAddDeshBordVo.clear();
        listAddDeshBordVo.addAll(listAddDeshBordVoFree);
        listAddDeshBordVo.addAll(listAddDeshBordVoPurchased);
        listAddDeshBordVo.addAll(listAddDeshBordVoPaid);

        // The adapter is refreshed only after the consume listener has set is_purchase. The flag
        // is cleared so later resumes skip the refresh.
        if (Constants.is_purchase) {
            adpAdddeshItem.notifyDataSetChanged();
            Constants.is_purchase = false;
        }
    }

    @Override
    public void onBackPressed() {
        // The super call finishes this activity. The lines that follow still reset team and round
        // state and open Activity_Home.
        super.onBackPressed();
        Constants.arrteam.clear();
        Constants.arrround.clear();
        Constants.set_remainingteam = 1;
        Constants.set_remainingrounds = 1;
        Intent mainIntent = new Intent(activity, Activity_Home.class);
        startActivity(mainIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        finish();
    }
    /**
     * On connect, wraps the binder for getPurchasedItems and starts IabHelper setup. On
     * disconnect, mService becomes null, so a restore attempt only logs.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            callInApp();
        }
    };

    /**
     * Creates the helper and starts setup. If setup succeeds, the first inventory query runs, and
     * its callback loads prices because isFirstTime is still true.
     */
    void callInApp() {
        helper = new IabHelper(activity, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.d("#InAppStartSetup#", "In-app Billing setup failed: ");
                } else {
                    queryPurchasedItems();
                    Log.d("#InAppStartSetup#", "In-app Billing setup successful." + result);
                }
            }

        });
    }

    /**
     * Querying for items are owned
     */
    private void queryPurchasedItems() {
        // Does nothing when setup is unfinished or another asynchronous helper operation is
        // running, so no prices are loaded in that case.
        if (helper.isSetupDone() && !helper.isAsyncInProgress())
            helper.queryInventoryAsync(mReceivedInventoryListener);
    }

    /**
     * Queries the inventory so the purchased item gets consumed.
     */
    private void consumeItem() {
        // Has no guard, and its result is consumed only if the first inventory callback has
        // already cleared isFirstTime. Otherwise this query's result would go to price loading.
        helper.queryInventoryAsync(mReceivedInventoryListener);
    }

    /**
     * Get list of the item details
     *
     * @param isStart it is for which index it start query for details
     * @throws android.os.RemoteException
     * @throws org.json.JSONException
     */
    private void getSKuDetails(int isStart) throws RemoteException, JSONException {
        // Requests details in batches of 20 ids and recurses for the rest. With 45 ids it fetches
        // 0-19, then 20-39, then 40-44, and stops because 60 is not below 45.
        int is20 = isStart + 20;
        ArrayList<String> skuTemp = new ArrayList<>();
        for (int k = isStart; k < skuList.size(); k++) {
            if (k < is20)
                skuTemp.add(skuList.get(k));
        }

        ArrayList<String> responseListTemp = new ArrayList<>();
        responseListTemp = helper.getPricesDetails(getPackageName(),
                skuTemp);

        // Results are appended and the list is never cleared, so every call adds to what earlier
        // calls stored.
        responseList.addAll(responseListTemp);

        if (is20 < skuList.size()) {
            getSKuDetails(is20);
        }
    }

    private ArrayList<String> ownedSkus = new ArrayList<>();

    // Create listener
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            // A response code of 7 is handled like a success: the inventory is queried again and
            // any held purchase of the selected product is consumed. Failures stop here.
            if (result.getResponse() == 7) {
                consumeItem();
                return;
            } else if (result.isFailure()) {
                Log.e("INAPP", "ERROR NOT COMPLETED INAPP");
                return;
            }  else if (purchase.getSku().equals(str_getInapp_prod_id)) {
                // consume the purchase
                consumeItem();
            } else {
                Log.e("INAPP ", "ERROR NOT COMPLETED INAPP");
            }

        }
    };

    private void getPurchasedItems() {
        if (!bindServiceResult) {
            Log.e("--", "bindServiceResult =>" + bindServiceResult);
        } else if (mService == null) {
            Log.e("--", "mService =>" + mService);
        } else {
            Bundle ownedItems = null;
            try {
                // Passes 3 as the API version and "inapp" as the item type, with no continuation
                // token, so only the first page of owned items is read.
                ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
                Log.e("--", "ownedItems: " + ownedItems);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            int response = ownedItems.getInt("RESPONSE_CODE");
            Log.e("--", "Response code: " + response);

            if (response == 0) {
                ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");


                Log.e("---->", "getPurchases()" + ownedSkus + "---" + purchaseDataList + "---" + signatureList
                        + "---" + continuationToken);

                // Reads ownedSkus at the positions of purchaseDataList, which assumes both lists
                // have the same length.
                if (purchaseDataList != null && purchaseDataList.size() > 0) {
                    for (int i = 0; i < purchaseDataList.size(); ++i) {
                        String sku = ownedSkus.get(i);
                        Log.e("====>", "Purchased sku: " + sku);
                    }
                } else {
                    Log.e("====>", "Purchased sku: Item not purchased.");
                }
            }
        }

    }

    private IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener
            = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            // The first result, whether it succeeded or failed, is used only to build skuList and
            // fetch prices; nothing is consumed then.
            if (isFirstTime) {
                isFirstTime = false;
                price = "";
                try {
                    skuList = new ArrayList<>();
                    for (int i = 0; i < listAddDeshBordVo.size(); i++) {
                        AddDeshBordVo vo = listAddDeshBordVo.get(i);
                        // Categories with an empty product id are skipped. Ids are trimmed before
                        // being queried.
                        if (!vo.getInapp_prod_id().equalsIgnoreCase("")) {
                            skuList.add(vo.getInapp_prod_id().trim());
                        }
                    }
                    getSKuDetails(0);
                    Log.e("responseList", "" + responseList);
                    Log.e("price ", "---" + price);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                if (result.isFailure()) {
                    Log.e("INAPP ", "ERROR NOT COMPLETED INAPP");
                    return;
                } else {
                    // Consumes the owned purchase of the selected product. Completion is handled
                    // in mConsumeFinishedListener.
                    if (inventory.getPurchase(str_getInapp_prod_id) != null) {
                        helper.consumeAsync(inventory.getPurchase(str_getInapp_prod_id), mConsumeFinishedListener);
                    } else {
                        Log.e("INAPP ", "ERROR NOT COMPLETED IN-APP");
                    }
                }

            }
        }
    };

    // Callback for when consumption is finished
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    // A failed consumption returns before anything is saved, so the category stays
                    // locked.
                    if (result.isSuccess()) {
                        Log.e("#InAppPurchase#","RESULT get success.");
                        Toast.makeText(activity, "purchasing successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.e("#InAppPurchase#","RESULT failed.");
                        return;
                    }

                    Log.e("TAG", "End consumption flow." + purchase);
                    // The order id is saved to MY_PREFS_NAME only when it is non-empty. Every step
                    // below, including unlocking the category, depends on that.
                    paymentId = purchase.getOrderId();
                    if (!paymentId.equals("")) {
                        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME,
                                MODE_PRIVATE).edit();
                        editor.putString("paymentId", paymentId);
                        editor.commit();
                        Log.e("store paymentId", "=====>" + paymentId);

                        // finish only schedules teardown, so the preference and database updates
                        // below still run after Activity_Play is started.
                        Intent mainIntent = new Intent(activity, Activity_Play.class);
                        startActivity(mainIntent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
                        finish();

                        SharedPreferences sharedPrefs= PreferenceManager.getDefaultSharedPreferences(activity);
                        Gson gson = new Gson();

                        List<PrefrenceVo> prefrenceVoList = new ArrayList<>();

                        String paymentDATA = sharedPrefs.getString("paymentDATA", "");
                        Type type = new TypeToken<ArrayList<PrefrenceVo>>() {
                        }.getType();
                        prefrenceVoList = gson.fromJson(paymentDATA, type);
                        Log.e("str_getDesh_catid", "=====>" +str_getDesh_catid);

                        // Marks the first stored entry for the purchased category as "2" and
                        // updates the database row for it. Later taps and onResume treat that
                        // category as playable.
                        for (int k = 0; k < prefrenceVoList.size(); k++) {
                            if (prefrenceVoList.get(k).getCatid().equals(str_getDesh_catid)) {
                                prefrenceVoList.get(k).setIs_paid("2");
                                databaseHelper.updateInAPp(str_getDesh_catid);
                                break;
                            }

                        }
                        // Tells onResume to notify the adapter the next time this screen resumes.
                        Constants.is_purchase=true;

                        SharedPreferences sharedPrefsnew= PreferenceManager.getDefaultSharedPreferences(activity);
                        SharedPreferences.Editor editornew = sharedPrefsnew.edit();
                        Gson gsonnew = new Gson();
                        // Writes the whole updated list back under "paymentDATA", replacing the
                        // previous value.
                        String json = gsonnew.toJson(prefrenceVoList);
                        Log.e("paymentDATA", "=====>" + json);
                        editornew.putString("paymentDATA", json);
                        editornew.apply();

                    }
                }
            };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper claims results whose request code matches its purchase flow. All other
        // results go to the default handling.
        if (!helper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dispose is skipped when the billing service never connected, because helper is still
        // null in that case.
        if (helper != null) {
            // Don't forget to properly dispose of the helper.
            helper.dispose();
            helper = null;
        }
        // Unbinds only while mService is set, which is after a connection and before any
        // disconnect.
        if (mService != null) {
            unbindService(mServiceConn);
        }
        Log.e("mServiceConn", "==>" + mServiceConn);
    }

    /**
     * Returns true only when camera and record-audio are both granted. Otherwise it requests the
     * missing ones in a single call and returns false.
     */
    private  boolean checkAndRequestPermissions() {
        int permissionCamera = ContextCompat.checkSelfPermission(activity,android.Manifest.permission.CAMERA);
        int recordAudio = ContextCompat.checkSelfPermission(activity,android.Manifest.permission.RECORD_AUDIO);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.CAMERA);
        }

        if (recordAudio != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.RECORD_AUDIO);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS:{
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Both permissions default to granted, so a permission missing from the response
                // counts as granted. Actual results then overwrite the defaults.
                perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);

                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // When both are granted, nothing more happens here; the player has to tap a
                    // category again.
                    if (perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {

                    } else {
                        // If the system will still show a rationale for either permission, an OK
                        // tap asks again. When it will not, which includes the case where the user
                        // chose not to be asked again, the app settings page is opened instead.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                            showDialogOK("Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case Dialog.BUTTON_POSITIVE:
                                                    checkAndRequestPermissions();
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            Log.e("package", "===>"+getPackageName());
                            intent.setData(uri);
                            startActivity(intent);

                        }
                    }
                }
            }
        }

    }

    /**
     * Both buttons share one listener. checkAndRequestPermissions's caller acts only on
     * BUTTON_POSITIVE, so Cancel just closes the dialog.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("Ok", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }
}
