/*
 * Screen for writing a post or a reply. onCreate reads the intent extras to choose post or reply
 * mode and a square or tribute flavour, then builds a title bar, a LimitedEditText and, for new
 * posts, an image row, all in code. The image buttons share PostEditTouchListener, and the picture
 * result comes back through onActivityResult, which stores imagePath and bitmap and starts helper
 * threads given this activity. onCreate sets AppConfig.editorOpen and registers a RefreshReceiver;
 * onDestroy undoes both, deletes the zoom cache and recycles the loaded bitmaps.
 */
package app.tribute;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

import app.tools.AppConfig;
import app.tools.DataLoadThread;
import app.tools.LimitedEditText;
import fjl.oofdskl.util.ImageCache;

public class PostEditActivity extends Activity {
    EditText contentEdit;
    private LinearLayout rootLayout;
    Boolean busy = false;
    Button confirmButton;
    Button backButton;
    ImageButton addImageButton;
    ImageButton cameraImageButton;
    /**
     * Normal and _clk images for the confirm, back, add-image and camera buttons; all eight are
     * loaded in onCreate even when the image row is not built, and onDestroy recycles every one.
     */
    BitmapDrawable sureDrawable;
    BitmapDrawable sureClickDrawable;
    BitmapDrawable backDrawable;
    BitmapDrawable backClickDrawable;
    BitmapDrawable addImageDrawable;
    BitmapDrawable addImageClickDrawable;
    BitmapDrawable cameraDrawable;
    BitmapDrawable cameraClickDrawable;
    //是否是发表话题，如果不是就是回复评论
    boolean isPost = true;
    //是发表帖子还是留言
    String loadFlag = null;
    /**
     * post keeps isPost true; reply sets it false and also reads repliedWho and repliedNotesId;
     * any other value leaves isPost at its default true and both reply fields null.
     */
    private String postOrReply = null;
    String repliedWho = null;
    String repliedNotesId = null;
    //上传的图片地址
    String imagePath = null;
    //上传图片变量
    Bitmap bitmap = null;
    /**
     * Chooses the branch of onActivityResult: true takes a Bitmap from the result extras for
     * cameraImageButton, false resolves a content Uri for addImageButton. Within this class it is
     * only ever set to false.
     */
    boolean pickingImage = false;

    /**
     * Registered in onCreate for the loadSquare and loadTribute actions and unregistered in
     * onDestroy, so the two calls must stay paired.
     */
    private RefreshReceiver refreshReceiver;

    /**
     * Replaced in onCreate by the isScreenShotPost extra and compared only when loadFlag is
     * loadTribute in post mode.
     */
    private String screenShotFlag = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result can change imagePath or bitmap; any other code goes straight to
        // super.
        if (pickingImage) {
            if (resultCode == RESULT_OK) {
                // With no mounted external storage this returns before imagePath is set and
                // without calling super.onActivityResult.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    DataLoadThread.printUnlessExempt(AppConfig.imei, "SD card is not avaiable/writeable right now.");
                    return;
                }
                // The name follows yyyyMMdd_kkmmss, where kk is the hour from 1 to 24, plus .jpg,
                // and is stored under AppConfig.zoomImageDir.
                String fileName = DateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                imagePath = AppConfig.zoomImageDir + fileName;

                //获取相机返回的bitmap
                Bundle bundle = data.getExtras();
                this.bitmap = (Bitmap) bundle.get("data");

                // The file name goes to BitmapSaveThread on its own thread, while the preview is
                // shown at once from the same bitmap.
                new BitmapSaveThread(this, fileName).start();
                cameraImageButton.setBackgroundDrawable(new BitmapDrawable(this.bitmap));
            }
        } else {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                // Asks the media provider only for the DATA column, which holds the file path of
                // the picked image.
                Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.ImageColumns.DATA,}, null, null, null);

                if (cursor == null) {
                    Toast.makeText(this, "不好意思哦，获取图片路径失败，请重新选择！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    // Only the first row is read; the path must pass ImageCache.isImageFile, or
                    // the method returns with a toast.
                    cursor.moveToFirst();
                    imagePath = cursor.getString(column_index);
                    if (!ImageCache.isImageFile(imagePath)) {
                        Toast.makeText(this, "请上传图片！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (imagePath == null) {
                    return;
                }
                ContentResolver cr = this.getContentResolver();
                try {
                    /* 将Bitmap设定到ImageView */
                    InputStream in = cr.openInputStream(uri);
                    // The full-size image is decoded from the Uri stream into bitmap and handed to
                    // ImageScaleThread; the preview below is decoded separately from the file
                    // path.
                    this.bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    new ImageScaleThread(this).start();

                    //按屏幕尺寸缩放预览图
                    int reqWidth = AppConfig.screenWidthPixels / 3;
                    int reqHeight = AppConfig.screenHeightPixels / 4;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the image size into outWidth and outHeight,
                    // without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, options);
                    options.inJustDecodeBounds = false;
                    int outWidth = options.outWidth;
                    int outHeight = options.outHeight;
                    int maxHeight = AppConfig.screenHeightPixels / 3;
                    int maxWidth = AppConfig.screenWidthPixels / 3;
                    // Landscape images wider than a third of the screen are divided by reqWidth,
                    // portrait images taller than a third by reqHeight, and others load at full
                    // size. On 720 by 1280, a 2000 by 1000 image gives 2000 / 240 = 8; a 1000 by
                    // 2000 image gives 2000 / 320 = 6, which the decoder rounds down to 4; a
                    // square image gives 1.
                    options.inSampleSize = outWidth > outHeight && outWidth > maxWidth ? options.outWidth / reqWidth
                            : outWidth < outHeight && outHeight > maxHeight ? options.outHeight / reqHeight : 1;
                    this.addImageButton.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(imagePath, options)));
                } catch (IOException e) {
                    // A failure to open or close the stream is only logged, and the add-image
                    // preview stays as it was.
                    Log.e("Exception", e.getMessage(), e);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //初始化视图层次界面
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which happens at the end of onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent activityIntent = this.getIntent();
        // loadFlag and postOrReply are compared with equals directly, so the starting intent must
        // supply both.
        loadFlag = activityIntent.getStringExtra("loadFlag");
        postOrReply = activityIntent.getStringExtra("postOrReply");
        screenShotFlag = activityIntent.getStringExtra("isScreenShotPost");
        if (postOrReply.equals("post")) isPost = true;
        else if (postOrReply.equals("reply")) {
            isPost = false;
            repliedWho = activityIntent.getStringExtra("repliedWho");
            repliedNotesId = activityIntent.getStringExtra("repliedNotesId");
        }
        //初始化图片资源
        sureDrawable = DataLoadThread.loadAssetDrawable(this, "discuss/discuss_sure.png");
        sureClickDrawable = DataLoadThread.loadAssetDrawable(this, "discuss/discuss_sure_clk.png");
        backDrawable = DataLoadThread.loadAssetDrawable(this, "discuss/top_back_0.png");
        backClickDrawable = DataLoadThread.loadAssetDrawable(this, "discuss/top_back_0_clk.png");
        addImageDrawable = DataLoadThread.loadAssetDrawable(this, "port/addimg.png");
        addImageClickDrawable = DataLoadThread.loadAssetDrawable(this, "port/addimg_clk.png");
        cameraDrawable = DataLoadThread.loadAssetDrawable(this, "port/cameraimg.png");
        cameraClickDrawable = DataLoadThread.loadAssetDrawable(this, "port/cameraimg_clk.png");
        //构建第一层：根
        rootLayout = new LinearLayout(this);
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setGravity(Gravity.TOP);
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        //建立第二层：输入框
        LinearLayout.LayoutParams linearLayoutParams;
        // One params object, wrap-content and centred, is shared by the input row, the button bar
        // and the image row.
        linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER;
        LinearLayout inputLayout = new LinearLayout(this.rootLayout.getContext());
        inputLayout.setLayoutParams(linearLayoutParams);
        inputLayout.setPadding(0, 5, 0, 0);

        contentEdit = new LimitedEditText(this, loadFlag);
        inputLayout.addView(contentEdit);
        //建立第二层：按钮区和标题
        LinearLayout buttonLayout = new LinearLayout(this.rootLayout.getContext());
        // The bar is at least one fourteenth of the screen height, tinted blue at alpha 150 out of
        // 255.
        buttonLayout.setMinimumHeight(AppConfig.screenHeightPixels / 14);
        buttonLayout.setBackgroundColor(Color.argb(150, 22, 70, 150));
        buttonLayout.setLayoutParams(linearLayoutParams);

        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Button widths, margins and the title width add up to the screen width: 2/6 + 4/50 +
        // 44/75 = 75/75. On a 720-pixel screen that is 120 + 120 + 4 × 14 + 422 = 718 after
        // integer truncation.
        LinearLayout.LayoutParams secondBottomParams = new LinearLayout.LayoutParams(AppConfig.screenWidthPixels / 6,
                AppConfig.screenHeightPixels / 18);
        secondBottomParams.gravity = Gravity.CENTER;
        secondBottomParams.leftMargin = AppConfig.screenWidthPixels / 50;
        secondBottomParams.rightMargin = AppConfig.screenWidthPixels / 50;
        //建立第三层：确定按钮
        confirmButton = new Button(buttonLayout.getContext());
        // Every button shares PostEditTouchListener, so these fixed ids are the only thing telling
        // them apart and must stay distinct.
        confirmButton.setId(55555);
        confirmButton.setLayoutParams(secondBottomParams);
        confirmButton.setBackgroundDrawable(sureDrawable);
        confirmButton.setOnTouchListener(new PostEditTouchListener(this));
        //建立第三层：返回按钮
        backButton = new Button(buttonLayout.getContext());
        backButton.setLayoutParams(secondBottomParams);
        backButton.setBackgroundDrawable(backDrawable);
        backButton.setId(55556);
        backButton.setOnTouchListener(new PostEditTouchListener(this));
        //建立第三层：中间标题
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(AppConfig.screenWidthPixels * 44
                / 75, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.gravity = Gravity.CENTER;
        TextView hintText = new TextView(this);
        hintText.setTextSize(20);
        hintText.setSingleLine(true);
        // valueOf("END") resolves to TruncateAt.END, so an over-long title is cut with an ellipsis
        // at its end.
        hintText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        hintText.setGravity(Gravity.CENTER);
        hintText.setLayoutParams(titleLayoutParams);
        //设置标题显示
        if (loadFlag.equals("loadTribute")) {
            if (isPost) {
                hintText.setText("撰写评论：" + AppConfig.appLabel);
            } else {
                hintText.setText("回复：" + repliedWho);
            }
        } else if (loadFlag.equals("loadSquare")) {
            if (isPost) {
                hintText.setText("发表说说");
            } else {
                hintText.setText("回复：" + repliedWho);
            }
        }
        // Children are added left to right: back, title, confirm.
        buttonLayout.addView(backButton);
        //加入头部标题栏
        buttonLayout.addView(hintText);
        buttonLayout.addView(confirmButton);
        //把按钮区域加到根
        rootLayout.addView(buttonLayout);
        //把输入框加入到根
        rootLayout.addView(inputLayout);
        //如果是在说说里面发帖子，才增加上传的图片
        //建立第二层：添加第一张图片
        if (loadFlag.equals("loadSquare") && isPost) {
            // Only a new square post gets both picker buttons with touch handling.
            LinearLayout imageLayout = new LinearLayout(this);
            imageLayout.setLayoutParams(linearLayoutParams);
            imageLayout.setOrientation(LinearLayout.HORIZONTAL);

            //第一层上加入更换按钮
            addImageButton = new ImageButton(this);
            addImageButton.setBackgroundDrawable(addImageDrawable);
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 2197 is also used by the screenshot preview below; only one of the two branches
            // runs.
            addImageButton.setId(2197);
            addImageButton.setOnTouchListener(new PostEditTouchListener(this));
            RelativeLayout temp = new RelativeLayout(this);
            temp.setLayoutParams(layoutParams);
            temp.setMinimumHeight(AppConfig.screenHeightPixels / 4);
            // The minimum width is three sixteenths of the screen height, while the button inside
            // is a third of the screen width.
            temp.setMinimumWidth(AppConfig.screenHeightPixels * 3 / 16);
            temp.addView(addImageButton, new LayoutParams(
                    AppConfig.screenWidthPixels / 3, LayoutParams.FILL_PARENT));
            imageLayout.addView(temp);

            //第二个按钮
            //建立第二层：添加第二张图片
            cameraImageButton = new ImageButton(this);
            cameraImageButton.setBackgroundDrawable(cameraDrawable);
            cameraImageButton.setId(562790);
            cameraImageButton.setOnTouchListener(new PostEditTouchListener(this));
            RelativeLayout temp2 = new RelativeLayout(this);
            temp2.setGravity(Gravity.RIGHT);
            temp2.setLayoutParams(layoutParams);
            temp2.setMinimumHeight(AppConfig.screenHeightPixels / 4);
            temp2.setMinimumWidth(AppConfig.screenHeightPixels * 3 / 16);
            temp2.addView(cameraImageButton, new LayoutParams(
                    AppConfig.screenWidthPixels / 3, LayoutParams.FILL_PARENT));
            imageLayout.addView(temp2);
            //加入图片
            rootLayout.addView(imageLayout);
        } else if (loadFlag.equals("loadTribute") && isPost && screenShotFlag.equals("isScreenShotPost")) {
            // A tribute post marked as a screenshot post shows a single preview of a saved
            // screenshot instead of the two pickers.
            LinearLayout imageLayout = new LinearLayout(this);
            imageLayout.setLayoutParams(linearLayoutParams);
            imageLayout.setOrientation(LinearLayout.HORIZONTAL);

            //第一层上加入更换按钮
            addImageButton = new ImageButton(this);
            // Setting imagePath here also makes onDestroy clear AppConfig.zoomImageDir.
            this.imagePath = "/mnt/sdcard/MyScreen/cut_img.jpg";
            //加载截屏的的照片
            Bitmap screenShot = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath());
            // If the file is missing or cannot be decoded, decodeFile returns null and the button
            // gets no background.
            addImageButton.setBackgroundDrawable(screenShot != null ? new BitmapDrawable(screenShot) : null);
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // No touch listener is attached in this branch, so the preview only displays the
            // screenshot; cameraImageButton stays null, which onDestroy allows for.
            addImageButton.setId(2197);
            RelativeLayout temp = new RelativeLayout(this);
            temp.setLayoutParams(layoutParams);
            temp.setMinimumHeight(AppConfig.screenHeightPixels / 4);
            temp.setMinimumWidth(AppConfig.screenHeightPixels * 3 / 16);
            temp.addView(addImageButton, new LayoutParams(
                    AppConfig.screenWidthPixels / 3, LayoutParams.FILL_PARENT));
            temp.setGravity(Gravity.CENTER_HORIZONTAL);
            imageLayout.addView(temp);

            //加入图片
            rootLayout.addView(imageLayout);
        }
        //添加完根的所有子节点后，再加入活动

        this.setContentView(rootLayout);
        // Set only after the layout is in place; onDestroy sets it back to false.
        AppConfig.editorOpen = true;
        this.refreshReceiver = new RefreshReceiver(this, (byte) 0);
        IntentFilter filter = new IntentFilter();
        filter.addAction("loadSquare");
        filter.addAction("loadTribute");
        // Listens for the same two action names that loadFlag can hold.
        this.registerReceiver(this.refreshReceiver, filter);

    }

    //销毁方法（清空资源非常重要）
    @Override
    protected void onDestroy() {
        //停止广播接收器服务
        this.unregisterReceiver(this.refreshReceiver);
        //销毁预览图片文件cache_zoom下面的数据
        if (this.imagePath != null) {
            // Deletes the zoom cache only when an image path was recorded during this screen's
            // life.
            ImageCache.deleteFiles(new File(AppConfig.zoomImageDir));
        }
        //释放信号量的资源
        AppConfig.editorOpen = false;
        //释放资源
        pickingImage = false;
        this.imagePath = null;
        // The image buttons are cleared before their bitmaps are recycled below, and each is
        // null-checked because the image row exists only for new square posts or screenshot posts.
        if (addImageButton != null) {
            addImageButton.setImageBitmap(null);
            addImageButton.setBackgroundDrawable(null);
        }
        if (cameraImageButton != null) {
            cameraImageButton.setImageBitmap(null);
            cameraImageButton.setBackgroundDrawable(null);
        }
        //释放掉上传图片所占的内存
        if (bitmap != null) {
            // The picked or captured bitmap is recycled only if one was ever set.
            DataLoadThread.recycleBitmap(bitmap);
        }
        //扔掉顶部的四个按钮所占的内存
        DataLoadThread.recycleBitmap(sureDrawable.getBitmap());
        DataLoadThread.recycleBitmap(sureClickDrawable.getBitmap());
        DataLoadThread.recycleBitmap(backDrawable.getBitmap());
        DataLoadThread.recycleBitmap(backClickDrawable.getBitmap());
        //扔掉中间的的更换按钮所占的内存
        DataLoadThread.recycleBitmap(addImageDrawable.getBitmap());
        DataLoadThread.recycleBitmap(addImageClickDrawable.getBitmap());
        DataLoadThread.recycleBitmap(cameraDrawable.getBitmap());
        DataLoadThread.recycleBitmap(cameraClickDrawable.getBitmap());

        //让活动自由
        super.onDestroy();
    }
}
