/*
 * Home screen that routes the user into five media tools and fills a promotion area with other
 * apps. Each tile either opens a picker through startActivityForResult under its own request code
 * (13 images, 2 video to audio, 3 editor, 7 reverse, 5 merge) or starts an activity directly.
 * onActivityResult switches on that code and writes the chosen media into the shared MyApplication
 * instance. For the long-running tools it first asks for a file name in one shared save dialog,
 * then starts a service and a progress screen. A background task also fills static product lists
 * that showAds and the adapter classes turn into the grid, and an interstitial ad is shown or
 * loaded at creation under timing fields kept on AdManager.
 */
package com.talletor.slideshowmaker.MovieMaker;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talletor.slideshowmaker.MovieMaker.Picker.ImagePickerActivity;
import com.talletor.slideshowmaker.MovieMaker.Services.ReverseVideoSer;
import com.talletor.slideshowmaker.MovieMaker.Services.VideoMerger;
import com.talletor.slideshowmaker.MovieMaker.Services.VideoToMpr;
import com.talletor.slideshowmaker.MovieMaker.eclass.AdManager;
import com.talletor.slideshowmaker.MovieMaker.eclass.AdScreen;
import com.talletor.slideshowmaker.MovieMaker.eclass.JsonParser;
import com.talletor.slideshowmaker.MovieMaker.model.MediaItem;
import com.talletor.slideshowmaker.MovieMaker.multiple_media_picker.Gallery;
import com.talletor.slideshowmaker.MovieMaker.utils.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppFirst extends AppCompatActivity {
    /**
     * Request code for the bulk permission request; onRequestPermissionsResult tests the literal
     * 1, so the two must stay equal.
     */
    int permissionRequestCode = 1;
    /**
     * Requested as one set at start and from the image tile; hasPermissions reports false if any
     * one of them is missing.
     */
    String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_SMS", "android.permission.CAMERA"};
    /**
     * Scratch reference reused for every tile in onCreate, so once onCreate returns it points at
     * the saved-files tile.
     */
    View currentView;
    ImageView musicVideoIcon;
    ImageView audioIcon;
    ImageView editIcon;
    ImageView reverseIcon;
    ImageView mergerIcon;
    ImageView savedIcon;
    TextView musicVideoLabel;
    TextView audioLabel;
    TextView editLabel;
    TextView reverseLabel;
    TextView mergerLabel;
    TextView savedLabel;
    ProgressDialog progressDialog;
    MyApplication app;
    /**
     * First holds the picker's result intent, then is replaced by the intent that starts whichever
     * service the save button launches.
     */
    Intent serviceIntent;
    /**
     * One dialog shared by request codes 2, 5 and 7; each result installs a new save listener, so
     * only the most recent pick acts on Save.
     */
    Dialog saveDialog;
    EditText fileNameInput;
    Button saveButton;
    Button cancelButton;
    /**
     * Static so other code can post to it; assigned in onCreate, and only message.what == 1, which
     * builds the exit dialog, is handled.
     */
    public static Handler uiHandler;
    MediaItem mediaItem;
    /**
     * Set from the image picker result under request code 13 and kept static after this activity
     * is gone.
     */
    public static ArrayList<Uri> selectedImageUris;
    JsonParser jsonParser = new JsonParser();
    /**
     * Promotions with icon type 1, refilled by fetchProducts on the worker thread; the featured
     * entries end up at its front, and showAds reads it on the UI thread.
     */
    public static ArrayList<HashMap<String, String>> mainAds = new ArrayList<>();
    /**
     * Promotions with icon type 1 whose uid is 1, 2 or 3; they are copied to the front of mainAds
     * after the shuffle.
     */
    public static ArrayList<HashMap<String, String>> featuredAds = new ArrayList<>();
    public static String imageBaseUrl = "http://vendor.example/image/";
    public static String productsUrl = "http://vendor.example/get_all_products.php";
    /**
     * Promotions whose icon type is anything other than 1; they are shuffled but not shown by the
     * code here.
     */
    public static ArrayList<HashMap<String, String>> otherAds = new ArrayList<>();
    /**
     * adNames, adAppNames and adUrls are parallel lists rebuilt together in showAds, so index i in
     * each describes the same entry of mainAds.
     */
    public static ArrayList<String> adNames = new ArrayList<>();
    public static ArrayList<String> adAppNames = new ArrayList<>();
    public static ArrayList<String> adUrls = new ArrayList<>();
    ImageLoader imageLoader;
    /**
     * Built once in onCreate and shared by the top banner and the grid adapter; the same drawable
     * stands in while loading, on failure and for empty URIs.
     */
    public static DisplayImageOptions imageOptions;
    JSONArray productsArray = null;
    int featuredCount = 0;

    /**
     * Resolves a content URI to a file path by querying its "_data" column and reading the first
     * row. It returns null when the cursor has no rows, and it always closes the cursor before
     * returning. The path it gives is what the audio, editor and reverse flows store on the app
     * object.
     */
    public final String getPathFromUri(Uri uri) {
        String[] projection = new String[]{"_data"};
        Cursor cursor = this.getContentResolver().query(uri, projection, null, null, null);
        String path;
        if (cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        } else {
            path = null;
        }

        cursor.close();
        return path;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply is handled, so backing out of any picker changes nothing.
        if (resultCode == RESULT_OK) {
            this.serviceIntent = data;
            switch (requestCode) {
                case 2:
                    // A pick counts only when its URI string contains "video" and not "image"; any
                    // other pick is dropped without a message.
                    final Uri audioSourceUri = data.getData();
                    if (!audioSourceUri.toString().contains("image") && audioSourceUri.toString().contains("video")) {
                        this.saveDialog.show();
                        // The listener captures this pick's URI, and it replaces whatever listener
                        // an earlier pick left on the shared save button.
                        this.saveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // The output name is the typed text plus ".mp3" inside the audio
                                // folder; it is built before the empty check but is only used when
                                // the text is not empty.
                                File outputFile = new File(StoragePaths.audioFolder, AppFirst.this.fileNameInput.getText().toString() + ".mp3");
                                // An empty name only shows a toast; because the dialog is not
                                // cancelable it stays open until Save succeeds or Cancel is
                                // pressed.
                                if (!AppFirst.this.fileNameInput.getText().toString().equals("")) {
                                    if (outputFile.exists()) {
                                        Toast.makeText(AppFirst.this, "File All Ready Exist", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The path is stored first and then read back through
                                        // getVideoPath to open a MediaPlayer, which is used only
                                        // to measure the length in milliseconds and is released at
                                        // once.
                                        AppFirst.this.app.setVideoPath(AppFirst.this.getPathFromUri(audioSourceUri));
                                        MediaPlayer player = MediaPlayer.create(AppFirst.this, Uri.parse(app.getVideoPath()));
                                        AppFirst.this.app.setVideoDuration(player.getDuration());
                                        player.release();
                                        // The dialog is closed before the service starts, and the
                                        // typed name goes to the service as the "name" extra.
                                        AppFirst.this.serviceIntent = new Intent(AppFirst.this, VideoToMpr.class);
                                        AppFirst.this.saveDialog.dismiss();
                                        AppFirst.this.serviceIntent.putExtra("name", AppFirst.this.fileNameInput.getText().toString());
                                        AppFirst.this.startService(AppFirst.this.serviceIntent);
                                        // The progress screen gets the service name as a string
                                        // and the "from" marker; CLEAR_TOP removes any activities
                                        // above an existing progress screen.
                                        Intent progressIntent = new Intent(AppFirst.this, ProgressActivity.class);
                                        progressIntent.putExtra("service", "VideoToMpr.class");
                                        progressIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        progressIntent.putExtra("from", "reversevideo");
                                        AppFirst.this.startActivity(progressIntent);
                                        // Only this branch finishes the home screen; the merge and
                                        // reverse branches leave it on the back stack behind the
                                        // progress screen.
                                        AppFirst.this.finish();
                                    }
                                } else {
                                    Toast.makeText(AppFirst.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }
                    break;
                case 3:
                    // The editor needs no output name, so a video pick stores its path and opens
                    // VideoEditorActivity straight away.
                    Uri editorSourceUri = data.getData();
                    if (!editorSourceUri.toString().contains("image") && editorSourceUri.toString().contains("video")) {
                        this.app.setVideoPath(this.getPathFromUri(editorSourceUri));
                        this.startActivity(new Intent(this, VideoEditorActivity.class));
                    }
                    break;
                case 5:
                    // The dialog opens before the selection is checked; the count is only tested
                    // when Save is pressed.
                    this.saveDialog.show();
                    this.saveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            ArrayList<String> videoPaths = data.getStringArrayListExtra("result");
                            // Fewer than two paths are rejected before the name is looked at, so
                            // one toast covers both a short selection and an empty name.
                            if (videoPaths.size() < 2) {
                                Toast.makeText(AppFirst.this, "Please Select Minimume Two Video", Toast.LENGTH_LONG).show();
                            } else {
                                // Clip lengths are summed in milliseconds, opening and releasing
                                // one MediaPlayer per clip; for clips of 4000, 2500 and 3500 ms
                                // the total is 10000, which is cast to int at 202.
                                float totalDuration = 0.0F;

                                for (int index = 0; index < videoPaths.size(); ++index) {
                                    MediaPlayer player = MediaPlayer.create(AppFirst.this, Uri.parse(videoPaths.get(index)));
                                    totalDuration += player.getDuration();
                                    player.release();
                                }

                                // The merged file goes to the merged-video folder as the typed
                                // name plus ".mp4", and an existing file of that name blocks the
                                // run.
                                File outputFile = new File(StoragePaths.mergedVideoFolder, AppFirst.this.fileNameInput.getText().toString() + ".mp4");
                                if (!AppFirst.this.fileNameInput.getText().toString().equals("")) {
                                    if (outputFile.exists()) {
                                        Toast.makeText(AppFirst.this, "File All Ready Exist", Toast.LENGTH_SHORT).show();
                                    } else {
                                        AppFirst.this.app.setVideoDuration((int) totalDuration);
                                        // The merger service gets the list of clips through the
                                        // app object, not through its intent extras.
                                        app.setMergeVideoList(videoPaths);
                                        AppFirst.this.serviceIntent = new Intent(AppFirst.this, VideoMerger.class);
                                        AppFirst.this.saveDialog.dismiss();
                                        AppFirst.this.serviceIntent.putExtra("name", AppFirst.this.fileNameInput.getText().toString());
                                        AppFirst.this.startService(AppFirst.this.serviceIntent);
                                        Intent progressIntent = new Intent(AppFirst.this, ProgressActivity.class);
                                        progressIntent.putExtra("service", "VideoMerger.class");
                                        progressIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        progressIntent.putExtra("from", "reversevideo");
                                        AppFirst.this.startActivity(progressIntent);
                                    }
                                } else {
                                    Toast.makeText(AppFirst.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    });
                    break;
                case 7:
                    // Same flow as the audio case, but the output is an .mp4 in the reverse folder
                    // and the work goes to ReverseVideoSer.
                    final Uri reverseSourceUri = data.getData();
                    if (!reverseSourceUri.toString().contains("image") && reverseSourceUri.toString().contains("video")) {
                        this.saveDialog.show();
                        this.saveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                File outputFile = new File(StoragePaths.reverseVideoFolder, AppFirst.this.fileNameInput.getText().toString() + ".mp4");
                                if (!AppFirst.this.fileNameInput.getText().toString().equals("")) {
                                    if (outputFile.exists()) {
                                        Toast.makeText(AppFirst.this, "File All Ready Exist", Toast.LENGTH_SHORT).show();
                                    } else {
                                        AppFirst.this.app.setVideoPath(AppFirst.this.getPathFromUri(reverseSourceUri));
                                        MediaPlayer player = MediaPlayer.create(AppFirst.this, Uri.parse(app.getVideoPath()));
                                        AppFirst.this.app.setVideoDuration(player.getDuration());
                                        player.release();
                                        AppFirst.this.serviceIntent = new Intent(AppFirst.this, ReverseVideoSer.class);
                                        AppFirst.this.saveDialog.dismiss();
                                        AppFirst.this.serviceIntent.putExtra("name", AppFirst.this.fileNameInput.getText().toString());
                                        AppFirst.this.startService(AppFirst.this.serviceIntent);
                                        Intent progressIntent = new Intent(AppFirst.this, ProgressActivity.class);
                                        progressIntent.putExtra("service", ReverseVideoSer.class);
                                        progressIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        progressIntent.putExtra("from", "reversevideo");
                                        AppFirst.this.startActivity(progressIntent);
                                    }
                                } else {
                                    Toast.makeText(AppFirst.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }
                    break;
                case 13:
                    // Image picks come back as a parcelable list of URIs under "image_uris".
                    selectedImageUris = data.getParcelableArrayListExtra("image_uris");
                    // The shared media list is cleared first so a new pick replaces the earlier
                    // one; each URI string then becomes a MediaItem and is also appended to
                    // imagePaths before PhotoSelection opens.
                    MyApplication.mediaItems.clear();

                    for (int index = 0; index < selectedImageUris.size(); ++index) {
                        this.mediaItem = new MediaItem();
                        this.mediaItem.uri = selectedImageUris.get(index).toString();
                        app.addMediaItem(this.mediaItem);
                        MyApplication.imagePaths.add(selectedImageUris.get(index).toString());
                    }

                    this.startActivity(new Intent(this, PhotoSelection.class));
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this activity is in front.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(videoeditor.slowmotion.videotool.videoeditorallinone.R.layout.activity_app_first);
        // The callback returns false, so the message is not marked as consumed.
        uiHandler = new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                switch (message.what) {
                    case 1: {
                        final Dialog exitDialog = new Dialog(AppFirst.this);
                        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        exitDialog.setContentView(videoeditor.slowmotion.videotool.videoeditorallinone.R.layout.exitdialog);
                        // Both arguments are -1, which is MATCH_PARENT, so the exit dialog fills
                        // the window.
                        exitDialog.getWindow().setLayout(-1, -1);
                        TextView otherTools = (TextView) exitDialog.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.othertools);
                        otherTools.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                exitDialog.dismiss();
                                Intent toolsIntent = new Intent(AppFirst.this, MoreTools.class);
                                AppFirst.this.startActivity(toolsIntent);
                            }
                        });
                        TextView rateUs = (TextView) exitDialog.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.rateus);
                        rateUs.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                exitDialog.dismiss();
                                // The store link is built from this app's own package name; if no
                                // app can handle the market scheme, the catch below opens the http
                                // store page for the same package.
                                String marketUrl = "market://details?id=";

                                marketUrl = marketUrl + AppFirst.this.getPackageName();
                                Uri marketUri = Uri.parse(marketUrl);
                                Intent rateIntent = new Intent("android.intent.action.VIEW", marketUri);
                                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                try {
                                    AppFirst.this.startActivity(rateIntent);
                                } catch (ActivityNotFoundException e) {
                                    String webUrl = "http://play.google.com/store/apps/details?id=";
                                    webUrl = webUrl + AppFirst.this.getPackageName();
                                    rateIntent = new Intent("android.intent.action.VIEW", Uri.parse(webUrl));
                                    AppFirst.this.startActivity(rateIntent);
                                }

                            }
                        });
                        TextView yes = (TextView) exitDialog.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.yes);
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(final View view) {
                                // The activity finishes and then the whole process is killed, so
                                // nothing after killProcess can be relied on to run.
                                AppFirst.this.finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                                exitDialog.dismiss();
                            }
                        });
                        TextView no = (TextView) exitDialog.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.no);
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                exitDialog.cancel();
                            }
                        });
                        exitDialog.show();
                    }
                }

                return false;
            }
        });
        // The shared image loader has to be set up before showAds or the grid adapter call
        // displayImage, and that only happens after the fetch started further down.
        this.imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration loaderConfig = ImageLoaderConfiguration.createDefault(this);
        this.imageLoader.init(loaderConfig);
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        // The same app icon drawable is used for an empty URI, a failed load and the loading
        // state; images are cached both in memory and on disk.
        optionsBuilder.showImageForEmptyUri(videoeditor.slowmotion.videotool.videoeditorallinone.R.drawable.appiconmain);
        optionsBuilder.showImageOnFail(videoeditor.slowmotion.videotool.videoeditorallinone.R.drawable.appiconmain);
        optionsBuilder.showImageOnLoading(videoeditor.slowmotion.videotool.videoeditorallinone.R.drawable.appiconmain);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        imageOptions = optionsBuilder.build();
        // The screen size in pixels is copied to AdManager because the banner and grid cells are
        // sized as fractions of screenWidth.
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        AdManager.screenWidth = metrics.widthPixels;
        AdManager.screenHeight = metrics.heightPixels;
        AdManager.loadInterstitialAd(this.getResources().getString(videoeditor.slowmotion.videotool.videoeditorallinone.R.string.inter_ad), this);
        // The app instance must be set before any tile click or picker result, since every flow
        // writes into it.
        this.app = MyApplication.getInstance();
        // Missing permissions are requested once at start; a refusal is handled in
        // onRequestPermissionsResult.
        if (!hasPermissions(this, this.permissions)) {
            ActivityCompat.requestPermissions(this, this.permissions, this.permissionRequestCode);
        }

        // Built once and reused by every save flow; not cancelable, so only the Cancel button or a
        // successful save closes it.
        this.saveDialog = new Dialog(this);
        this.saveDialog.setContentView(videoeditor.slowmotion.videotool.videoeditorallinone.R.layout.savevideo);
        this.saveDialog.setCancelable(false);
        this.fileNameInput = (EditText) this.saveDialog.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.savefile);
        this.saveButton = (Button) this.saveDialog.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.save);
        this.cancelButton = (Button) this.saveDialog.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.cancel);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AppFirst.this.saveDialog.dismiss();
            }
        });
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage("Please wait...");
        // Every tile uses the same child ids imgeditor and txteditor, so each lookup is scoped to
        // its tile's root view to reach that tile's own icon and label.
        this.currentView = this.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.editor);
        this.musicVideoIcon = (ImageView) this.currentView.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.imgeditor);
        this.musicVideoLabel = (TextView) this.currentView.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.txteditor);
        this.musicVideoLabel.setText(this.getResources().getString(videoeditor.slowmotion.videotool.videoeditorallinone.R.string.musicvideomaker));
        this.musicVideoIcon.setImageResource(videoeditor.slowmotion.videotool.videoeditorallinone.R.drawable.ic_video);
        this.currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Below API 23 the picker opens directly; on newer systems it needs
                // READ_EXTERNAL_STORAGE, and when that is missing the click only requests the
                // permission set, so the user must tap again after granting.
                if (Build.VERSION.SDK_INT < 23) {
                    AppFirst.this.startActivityForResult(new Intent(AppFirst.this, ImagePickerActivity.class), 13);
                } else if (AppFirst.this.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    AppFirst.this.startActivityForResult(new Intent(AppFirst.this, ImagePickerActivity.class), 13);
                } else if (!AppFirst.hasPermissions(AppFirst.this, AppFirst.this.permissions)) {
                    ActivityCompat.requestPermissions(AppFirst.this, AppFirst.this.permissions, AppFirst.this.permissionRequestCode);
                }

            }
        });
        this.currentView = this.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.videoaudio);
        this.audioIcon = (ImageView) this.currentView.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.imgeditor);
        this.audioLabel = (TextView) this.currentView.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.txteditor);
        this.audioLabel.setText(this.getResources().getString(videoeditor.slowmotion.videotool.videoeditorallinone.R.string.videotomp3));
        this.audioIcon.setImageResource(videoeditor.slowmotion.videotool.videoeditorallinone.R.drawable.ic_videoaudio);
        this.currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the system video picker; the reply comes back under request code 2 and
                // goes to the video-to-audio flow.
                Intent pickIntent = new Intent("android.intent.action.PICK", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                AppFirst.this.startActivityForResult(pickIntent, 2);
            }
        });
        this.currentView = this.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.videoeditor);
        this.editIcon = (ImageView) this.currentView.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.imgeditor);
        this.editLabel = (TextView) this.currentView.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.txteditor);
        this.editLabel.setText(this.getResources().getString(videoeditor.slowmotion.videotool.videoeditorallinone.R.string.videoeditor));
        this.editIcon.setImageResource(videoeditor.slowmotion.videotool.videoeditorallinone.R.drawable.ic_edit);
        this.currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Same system video picker, under request code 3, which routes the pick to the
                // editor.
                Intent pickIntent = new Intent("android.intent.action.PICK", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                AppFirst.this.startActivityForResult(pickIntent, 3);
            }
        });
        this.currentView = this.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.reversevideo);
        this.reverseIcon = (ImageView) this.currentView.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.imgeditor);
        this.reverseLabel = (TextView) this.currentView.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.txteditor);
        this.reverseLabel.setText(this.getResources().getString(videoeditor.slowmotion.videotool.videoeditorallinone.R.string.reversevideo));
        this.reverseIcon.setImageResource(videoeditor.slowmotion.videotool.videoeditorallinone.R.drawable.ic_fast_rewind);
        this.currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Same system video picker, under request code 7, which routes the pick to the
                // reverse flow.
                Intent pickIntent = new Intent("android.intent.action.PICK", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                AppFirst.this.startActivityForResult(pickIntent, 7);
            }
        });
        this.currentView = this.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.videomerger);
        this.mergerIcon = (ImageView) this.currentView.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.imgeditor);
        this.mergerLabel = (TextView) this.currentView.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.txteditor);
        this.mergerLabel.setText(this.getResources().getString(videoeditor.slowmotion.videotool.videoeditorallinone.R.string.videomerger));
        this.mergerIcon.setImageResource(videoeditor.slowmotion.videotool.videoeditorallinone.R.drawable.ic_videomerger);
        this.currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The merge flow uses the in-app Gallery for multi-select, and its reply comes
                // back under request code 5 with a "result" list of paths.
                Intent galleryIntent = new Intent(AppFirst.this, Gallery.class);
                galleryIntent.putExtra("title", "Select media");
                AppFirst.this.startActivityForResult(galleryIntent, 5);
            }
        });
        this.currentView = this.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.savedfiles);
        this.savedIcon = (ImageView) this.currentView.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.imgeditor);
        this.savedLabel = (TextView) this.currentView.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.txteditor);
        this.savedLabel.setText(this.getResources().getString(videoeditor.slowmotion.videotool.videoeditorallinone.R.string.savefile));
        this.savedIcon.setImageResource(videoeditor.slowmotion.videotool.videoeditorallinone.R.drawable.ic_save);
        this.currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AppFirst.this.startActivity(new Intent(AppFirst.this, SaveItems.class));
            }
        });
        // The product list is fetched only when a network is up; offline, the promotion views keep
        // whatever visibility the layout gives them.
        if (this.isNetworkAvailable()) {
            new AppFirst.ProductFetchTask().execute(new String[0]);
        }

        // An interstitial already loaded by AdManager is shown at once; otherwise a fresh one is
        // requested here and shown from its load callback.
        if (AdManager.adHolder != null && AdManager.adHolder.interstitialAd.isLoaded()) {
            AdManager.adHolder.showAd();
        } else {
            final InterstitialAd interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(this.getResources().getString(videoeditor.slowmotion.videotool.videoeditorallinone.R.string.inter_ad));
            interstitial.loadAd(new AdRequest.Builder().build());
            interstitial.setAdListener(new AdListener() {
                public final void onAdLoaded() {
                    if (interstitial.isLoaded()) {
                        // With the time gap off, the ad shows as soon as it loads and only
                        // elapsedTime is reset; lastAdTime stays as it was.
                        if (!AdManager.timeGapEnabled) {
                            interstitial.show();
                            AdManager.elapsedTime = 0L;
                        } else {
                            long now = System.currentTimeMillis();
                            // Show only when enough time has passed since the last ad
                            if (now - AdManager.lastAdTime - AdManager.elapsedTime >= AdManager.adGap) {
                                interstitial.show();
                                AdManager.lastAdTime = now;
                                AdManager.elapsedTime = 0L;
                            }
                        }
                    }

                }
            });
        }

    }

    /**
     * Online, Back opens AdScreen and leaves this activity in place; offline, it asks for
     * confirmation instead.
     */
    @Override
    public void onBackPressed() {
        if (this.isNetworkAvailable()) {
            this.startActivity(new Intent(this, AdScreen.class));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setMessage("Do you wan to Exit?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Yes finishes the activity and kills the process; No only cancels the dialog.
                    AppFirst.this.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.create().show();
        }

    }

    /**
     * "connectivity" is the connectivity service name; with no active network the info is null and
     * the answer is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService("connectivity");
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is turned into false. fetchProducts uses this to drop promotions for apps already
     * on the device.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = this.getPackageManager();

        boolean installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    /**
     * Pulses the view's opacity between 60% and full over 300 ms per pass; the repeat count -1
     * makes it run forever and REVERSE fades it back each time.
     */
    public void setAlphaAnimation(View view) {
        AlphaAnimation animation = new AlphaAnimation(0.6F, 1.0F);
        animation.setDuration(300L);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    /**
     * Returns false at the first permission that is not granted. It returns true when all are
     * granted, and also whenever the API level is below 23 or the context or list is null, since
     * the check is then skipped.
     */
    public static boolean hasPermissions(Context context, String... permissionList) {
        boolean granted = false;
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissionList != null) {
            for (String permission : permissionList) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return granted;
                }
            }
        }

        granted = true;
        return granted;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The privacy item opens DisplayPData; returning false leaves the click unconsumed, so
        // normal menu handling still runs.
        this.getMenuInflater().inflate(videoeditor.slowmotion.videotool.videoeditorallinone.R.menu.main, menu);
        MenuItem privacyItem = menu.findItem(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.privacy);
        privacyItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                AppFirst.this.startActivity(new Intent(AppFirst.this, DisplayPData.class));
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissionList, int[] grantResults) {
        // Only the bulk request made with code 1 is handled. If its first entry, write storage,
        // was refused and read storage is still missing, read storage is requested alone under
        // code 5.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (this.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    this.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 5);
                }
            }
        }

    }

    /**
     * Builds the promotion area from mainAds. First it refills the three parallel lists, then it
     * shows a three-column grid backed by them. Last it fills the top banner from entry 1 of
     * mainAds. The inner try means a banner failure, such as mainAds holding fewer than two
     * entries, is only printed, and the grid is already showing by then.
     */
    private void showAds() {
        try {
            adAppNames.clear();
            adNames.clear();
            adUrls.clear();
            for (int index = 0; index < mainAds.size(); index++) {
                adAppNames.add(mainAds.get(index).get("appname"));
                adNames.add(mainAds.get(index).get("name"));
                adUrls.add(mainAds.get(index).get("url"));
            }
            ((CardView) this.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.card_view_adsgrid)).setVisibility(View.VISIBLE);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            RecyclerView adsGrid = (RecyclerView) this.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.recyler_grid_ads);
            adsGrid.setHasFixedSize(true);
            adsGrid.setLayoutManager(layoutManager);
            adsGrid.setAdapter(new AdAdapter(this, adNames));
            try {
                ImageView topAdIcon = (ImageView) this.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.topadicon);
                LinearLayout topAdLayout = (LinearLayout) this.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.lineartopAd);
                topAdLayout.setVisibility(View.VISIBLE);
                ((CardView) this.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.lineartopAdcard)).setVisibility(View.VISIBLE);
                TextView topAdName = (TextView) this.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.topadname);
                topAdName.setVisibility(View.VISIBLE);
                // Selecting the name view is what lets a marquee-style TextView scroll its text.
                topAdName.setSelected(true);
                TextView topAdInstall = (TextView) this.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.topadsinstall);
                topAdInstall.setVisibility(View.VISIBLE);
                // The install label pulses forever to draw the eye.
                this.setAlphaAnimation(topAdInstall);
                LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) topAdIcon.getLayoutParams();
                // Sizes come from the screen width; at 1080 px the icon is 216 square, the install
                // label 270 by 135 and the name 540 wide.
                iconParams.width = AdManager.screenWidth / 5;
                iconParams.height = AdManager.screenWidth / 5;
                LinearLayout.LayoutParams installParams = (LinearLayout.LayoutParams) topAdInstall.getLayoutParams();
                installParams.width = AdManager.screenWidth / 4;
                installParams.height = AdManager.screenWidth / 8;
                ((LinearLayout.LayoutParams) topAdName.getLayoutParams()).width = AdManager.screenWidth / 2;
                String iconName = mainAds.get(1).get("name");
                try {
                    // The icon file name is appended to imageBaseUrl, and the view fades in once
                    // the bitmap has loaded.
                    ImageLoader.getInstance().displayImage(imageBaseUrl + iconName, topAdIcon, imageOptions, new SimpleImageLoadingListener() {
                        public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            Animation fadeIn = AnimationUtils.loadAnimation(AppFirst.this, videoeditor.slowmotion.videotool.videoeditorallinone.R.anim.fade_in);
                            view.startAnimation(fadeIn);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                topAdName.setText(mainAds.get(1).get("appname"));
                topAdLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The URL is read from mainAds when the click happens, so a later refill
                        // of the list changes where the banner leads.
                        AppFirst.openUrl(AppFirst.this, mainAds.get(1).get("url"));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts only http, https and market schemes, in any letter case; a string with no scheme
     * gives null and is rejected.
     */
    private static boolean isWebOrStoreUri(Uri uri) {
        String scheme = uri.getScheme();
        return scheme != null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || "market".equalsIgnoreCase(scheme));
    }

    /**
     * Opens a promotion link in a browser or store app. Any other scheme returns silently. The
     * first try uses the browsable category plus the no-history and new-task-document flags; if no
     * activity handles it, one retry drops the flags, and a second failure propagates to the
     * caller.
     */
    static void openUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        if (!isWebOrStoreUri(uri)) {
            return;
        }
        Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
        viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(viewIntent);
        } catch (ActivityNotFoundException e) {
            Intent fallbackIntent = new Intent("android.intent.action.VIEW", uri);
            fallbackIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            context.startActivity(fallbackIntent);
        }
    }

    /**
     * The item count comes from the list passed in, which showAds passes as the static adNames,
     * while binding reads the static adAppNames and adNames by position; the parallel lists must
     * therefore all have the same length.
     */
    public final class AdAdapter extends RecyclerView.Adapter {
        ArrayList<String> adNamesList = new ArrayList<>();
        private Context context;

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the cell size comes from the explicit layout params
            // set in AdViewHolder.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(videoeditor.slowmotion.videotool.videoeditorallinone.R.layout.gridview_item_ads, null);
            return new AdViewHolder(itemView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            adHolder.adName.setText(AppFirst.adAppNames.get(position));

            try {
                ImageLoader.getInstance().displayImage(AppFirst.imageBaseUrl + AppFirst.adNames.get(position), adHolder.adIcon, AppFirst.imageOptions, new SimpleImageLoadingListener() {
                    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        // Each icon fades in only after its bitmap arrives; the adapter's stored
                        // context is used to load the animation.
                        Animation fadeIn = AnimationUtils.loadAnimation(AdAdapter.this.context, videoeditor.slowmotion.videotool.videoeditorallinone.R.anim.fade_in);
                        view.startAnimation(fadeIn);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public final int getItemCount() {
            return this.adNamesList.size();
        }

        public AdAdapter(Context context, ArrayList<String> names) {
            this.context = context;
            this.adNamesList = names;
        }
    }

    /**
     * One grid cell. A click uses the adapter position to index adUrls, so that list must line up
     * with the names shown. At a screen width of 1080 the card is 308 by 322 (1080 / 3.5 and 1080
     * / 3.35, truncated) and the icon is 180 square.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView adIcon;
        TextView adName;
        CardView adCard;

        @Override
        public final void onClick(View view) {
            int position = this.getAdapterPosition();
            AppFirst.openUrl(AppFirst.this, AppFirst.adUrls.get(position));
        }

        public AdViewHolder(View itemView) {
            super(itemView);
            // The whole cell is the click target, so taps on the icon or the name both reach
            // onClick.
            itemView.setOnClickListener(this);
            this.adIcon = (ImageView) itemView.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.android_gridview_image_ads);
            this.adName = (TextView) itemView.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.appname_gridview_ads);
            this.adCard = (CardView) itemView.findViewById(videoeditor.slowmotion.videotool.videoeditorallinone.R.id.card_view_ads_item);
            FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) this.adCard.getLayoutParams();
            cardParams.width = (int) (AdManager.screenWidth / 3.5D);
            cardParams.height = (int) (AdManager.screenWidth / 3.35D);
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) this.adIcon.getLayoutParams();
            iconParams.width = AdManager.screenWidth / 6;
            iconParams.height = AdManager.screenWidth / 6;
        }
    }

    /**
     * Runs fetchProducts on a worker thread, then shows the ads. onPostExecute already runs on the
     * UI thread, so runOnUiThread calls showAds immediately, and it does so even when the fetch
     * failed or returned nothing.
     */
    final class ProductFetchTask extends AsyncTask {
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return this.fetchProducts();
        }

        @Override
        protected final void onPostExecute(Object result) {
            AppFirst.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    AppFirst.this.showAds();
                }
            });
        }

        /**
         * Sends a GET with no parameters and, when "success" is 1, clears and refills the three
         * static lists. A product is skipped when its url contains this app's package name, or
         * when the url's id parameter names an installed package; a url without an id parameter is
         * kept. Icon type 1 goes to mainAds, unless uid is 1, 2 or 3, which go to featuredAds;
         * every other icon type goes to otherAds. It always returns null.
         */
        private String fetchProducts() {
            ArrayList<NameValuePair> params = new ArrayList<>();
            JSONObject response = JsonParser.makeHttpRequest(productsUrl, "GET", params);
            // The whole response is printed to standard output.
            System.out.println("All Products: " + response.toString());

            try {
                if (response.getInt("success") == 1) {
                    AppFirst.this.productsArray = response.getJSONArray("products");
                    // The lists are cleared only after success is confirmed, so a failed response
                    // leaves the previous contents in place.
                    featuredAds.clear();
                    mainAds.clear();
                    otherAds.clear();

                    for (int index = 0; index < AppFirst.this.productsArray.length(); ++index) {
                        JSONObject product = AppFirst.this.productsArray.getJSONObject(index);
                        if (!product.getString("url").contains(AppFirst.this.getPackageName())) {
                            // Package name taken from the store link's query parameter
                            String packageName = Uri.parse(product.getString("url")).getQueryParameter("id");
                            if (packageName == null || !AppFirst.this.isPackageInstalled(packageName)) {
                                String uid = product.getString("uid");
                                String name = product.getString("name");
                                String url = product.getString("url");
                                String appName = product.getString("appname");
                                String iconType = product.getString("icon");
                                HashMap<String, String> ad = new HashMap<>();
                                ad.put("uid", uid);
                                ad.put("name", name);
                                ad.put("url", url);
                                ad.put("appname", appName);
                                ad.put("icontype", iconType);
                                if (Integer.parseInt(iconType) == 1) {
                                    if (Integer.parseInt(uid) != 1 && Integer.parseInt(uid) != 2 && Integer.parseInt(uid) != 3) {
                                        AppFirst.mainAds.add(ad);
                                    } else {
                                        AppFirst.this.featuredCount++;
                                        AppFirst.featuredAds.add(ad);
                                    }
                                } else {
                                    AppFirst.otherAds.add(ad);
                                }
                            }
                        }
                    }

                    // mainAds is shuffled before the featured entries are added, so only the
                    // non-featured order is random.
                    Collections.shuffle(AppFirst.mainAds);
                    Collections.shuffle(AppFirst.otherAds);

                    // Each featured entry is inserted at index 0, which reverses their order;
                    // featured [A, B] puts mainAds in the order B, A, then the shuffled rest.
                    for (int index = 0; index < AppFirst.featuredAds.size(); ++index) {
                        AppFirst.mainAds.add(0, AppFirst.featuredAds.get(index));
                    }
                }
            } catch (JSONException e) {
                // A malformed or missing field stops the loop here, and whatever was added before
                // the error stays in the lists.
                e.printStackTrace();
            }

            return null;
        }
    }
}
