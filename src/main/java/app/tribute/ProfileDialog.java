/*
 * Builds and shows a full-window profile dialog whose header, info panel and counts are filled
 * from AppConfig, and lets the user switch between viewing the profile, editing gender and
 * password, and choosing an avatar from a grid. The constructor loads button images, sizes every
 * element from AppConfig.screenDensity, assembles a vertical stack (header, button row, three
 * content panels sharing one slot, exit row) and then shows itself. Only one panel is meant to be
 * visible at a time, and the static helpers change mode by flipping the visibility of panels and
 * buttons; each takes the dialog as an argument. submitChanges checks the typed new password
 * before constructing a ProfileUpdateCallback, and an empty new password skips every check.
 */
package app.tribute;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.tools.AppConfig;
import app.tools.DataLoadThread;

/**
 * Full-window dialog that shows the user's profile, holding the views, images, sizes and edit
 * state that the package-level static helpers and listener classes read and change.
 */
public final class ProfileDialog extends Dialog
  {
    /**
     * Top-level vertical container that becomes the dialog's content view at the end of the
     * constructor.
     */
    private LinearLayout rootLayout;
    ImageView avatarView;
    private TextView genderText;
    /**
     * Layout sizes in pixels. Every one of them is set by the density branch in the constructor
     * and read only after it, when the child views are built.
     */
    private int paddingSize;
    int cellSize;
    private int buttonWidth;
    private int contentWidth;
    private int buttonHeight;
    private int inputWidth;
    private int contentHeight;
    private int labelTextSize;
    private int valueTextSize;
    /**
     * Ids given to views so that RelativeLayout rules (RIGHT_OF, BELOW) can point at them. Each
     * value must match between the setId call and any rule that names it.
     */
    private int avatarViewId = 561;
    private int nicknameViewId = 2434; 
    private int genderTextId = 34;
    private int pointsViewId = 35;
    private int postCountViewId = 36;
    private int postLayoutId = 69905;
    private int genderRowId = 291;
    /**
     * Button and radio ids. closeButtonId is also the anchor of the save button's LEFT_OF rule, so
     * both must agree.
     */
    int maleButtonId = 292;        //男单选按钮id
    int femaleButtonId = 293;      //女单选按钮id
    private int selectedGender = 0;
    int editButtonId = 1;          //修改按钮id
    int saveButtonId = 2;          //保存按钮id
    int closeButtonId = 4;         //关闭按钮id
    int exitButtonId = 3;          //退出按钮id
    int checkButtonId = 5;         //检测发帖分数按钮id
    int cancelSetIconButtonId = 6; //取消设置头像按钮id
    Button setIconButton;          //设置头像按钮
    Button cancelSetIconButton;    //取消设置头像按钮
    Button editButton;             //进入修改模式按钮
    Button saveButton;             //保存修改按钮
    Button closeButton;            //关闭修改按钮
    Button exitButton;             //退出按钮
    Button checkButton;            //检测发帖分数按钮
    RelativeLayout infoPanel;      //显示个人信息层
    LinearLayout genderPanel;      //性别修改层
    LinearLayout gridPanel;        //变更头像层
    /**
     * Working copy of the user's gender, assigned from AppConfig.userSex at the very end of the
     * constructor. Until then it keeps its initial value of 0.
     */
    int gender = 0;                //性别 0为男 1 为女
    GridView gridView;             //头像信息
    /**
     * Working copy of the avatar id, replaced by AppConfig.userIconId at the end of the
     * constructor. refreshProfile reads AppConfig rather than this field.
     */
    String iconName = "1";         //头像名称
    /**
     * Holds this same dialog, assigned in the constructor.
     */
    ProfileDialog dialog;          //个人信息类
    Activity activity;	           //activity类
    View anchorView;               //锚点view
    /**
     * Working password values, both starting empty. submitChanges reads newPassword from this
     * field rather than from newPasswordEdit, and treats an empty string as "leave the password
     * unchanged".
     */
    String oldPassword = "";
    String newPassword = "";       //新密码
    
    List gridItems = new ArrayList();
    List cellViews = new ArrayList();
    List drawables = new ArrayList();     //所有图片的list
    
    BitmapDrawable setIconDrawable;
    BitmapDrawable cancelSetIconDrawable;
    BitmapDrawable editDrawable;
    BitmapDrawable saveDrawable;
    BitmapDrawable closeDrawable;
    private BitmapDrawable layoutBackDrawable;
    BitmapDrawable checkDrawable;
    private BitmapDrawable inputBackDrawable;
    BitmapDrawable exitDrawable;
    BitmapDrawable tributeHomeDrawable;
    BitmapDrawable setIconPressedDrawable;
    BitmapDrawable editPressedDrawable;
    BitmapDrawable savePressedDrawable;
    BitmapDrawable exitPressedDrawable;
    BitmapDrawable closePressedDrawable;
    BitmapDrawable checkPressedDrawable;
    BitmapDrawable cancelSetIconPressedDrawable;
    //touch 监听按钮变化
	private View.OnTouchListener touchListener = new ButtonTouchListener(this);
	//按键监听
	private DialogInterface.OnKeyListener keyListener = new DialogKeyListener(this);
	 //输入密码验证监听
	private final TextWatcher passwordWatcher = new PasswordWatcher(this);
	//选择性别监听
	private RadioGroup.OnCheckedChangeListener genderListener=new SexCheckListener(this);
	//头像被选中后监听
	AdapterView.OnItemClickListener gridItemListener = new IconItemClickListener(this);	
	
	/**
	 * Password inputs built in the constructor. confirmPasswordEdit is package-visible because
	 * submitChanges compares its current text with newPassword.
	 */
	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	EditText confirmPasswordEdit;	
    
    /**
     * Builds the whole view tree in a fixed order, shows the dialog and sets rootLayout as its
     * content. Every layout size must be known before the first view that uses it is created, and
     * refreshProfile needs avatarView and genderText to exist. The field initializers above have
     * already run by this point, so each listener object was given this dialog while its views
     * were still null.
     */
    public ProfileDialog(final Activity context, View anchor)
    {
      // Uses the platform base Theme style instead of a dialog style, and the owner activity
      // doubles as the context for every view and asset load below.
      super(context, android.R.style.Theme);
      setOwnerActivity(context);
      activity = context;
      anchorView = anchor;
      // The listener fields are already constructed here, because Java runs field initializers
      // right after super() and before this body.
      dialog = this;
      // Each image comes from DataLoadThread.loadAssetDrawable with an asset path, and each result
      // is appended to drawables straight after it is loaded.
      setIconDrawable = DataLoadThread.loadAssetDrawable(activity,"discuss/set_icon.png"); //头像选择界面“使用”按钮图片
      drawables.add(setIconDrawable);
      cancelSetIconDrawable = DataLoadThread.loadAssetDrawable(activity,"discuss/cancle_set_icon.png"); //头像选择界面“取消”按钮图片
      drawables.add(cancelSetIconDrawable);
      editDrawable = DataLoadThread.loadAssetDrawable(activity,"discuss/edit.png");	//修改按钮图片
      drawables.add(editDrawable);
      saveDrawable = DataLoadThread.loadAssetDrawable(activity,"discuss/save.png");	//保存按钮图片
      drawables.add(saveDrawable);
      closeDrawable = DataLoadThread.loadAssetDrawable(activity,"discuss/close.png");	//关闭按钮图片
      drawables.add(closeDrawable);
      layoutBackDrawable = DataLoadThread.loadAssetDrawable(activity,"discuss/layout3Back.png");	//显示层背景图片
      drawables.add(layoutBackDrawable);
      checkDrawable = DataLoadThread.loadAssetDrawable(activity,"discuss/check.png");	//点击检测分数图片
      drawables.add(checkDrawable);
      inputBackDrawable = DataLoadThread.loadAssetDrawable(activity,"bitmap/followNotepic.png");	//输入框背景图片
      drawables.add(inputBackDrawable);
      exitDrawable = DataLoadThread.loadAssetDrawable(activity,"discuss/show_info_exit.png");	//退出图片
      drawables.add(exitDrawable);
      tributeHomeDrawable = DataLoadThread.loadAssetDrawable(activity,"discuss/tribute_home.png");
      drawables.add(tributeHomeDrawable);
      setIconPressedDrawable = DataLoadThread.loadAssetDrawable(activity,"discuss/set_icon_clk.png"); //按下头像选择界面“使用”按钮图片
      drawables.add(setIconPressedDrawable);	     
      editPressedDrawable = DataLoadThread.loadAssetDrawable(activity,"discuss/edit_clk.png");  //按下修改按钮换图片
      drawables.add(editPressedDrawable);
      savePressedDrawable = DataLoadThread.loadAssetDrawable(activity,"discuss/save_clk.png");  //按下保存按钮换图片
      drawables.add(savePressedDrawable);
      exitPressedDrawable = DataLoadThread.loadAssetDrawable(activity,"discuss/show_info_exit_clk.png");  //按下退出按钮换图片
      drawables.add(exitPressedDrawable);
      closePressedDrawable = DataLoadThread.loadAssetDrawable(activity,"discuss/close_clk.png");  //按下关闭按钮换图片
      drawables.add(closePressedDrawable);
      checkPressedDrawable = DataLoadThread.loadAssetDrawable(activity,"discuss/check_clk.png");  //点击检测分数换图片
      drawables.add(checkPressedDrawable);
      cancelSetIconPressedDrawable = DataLoadThread.loadAssetDrawable(activity,"discuss/cancle_set_icon_clk.png"); //按下头像选择界面“取消”按钮换图片
      drawables.add(cancelSetIconPressedDrawable);
      
      rootLayout = new LinearLayout(activity);
      // This background is passed straight to setBackgroundDrawable and is not kept in a field or
      // added to drawables.
      rootLayout.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(activity,"tabhost/back.png"));
      rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      rootLayout.setOrientation(LinearLayout.VERTICAL);
      
      //根据屏幕密度设置各元素大小
      contentWidth = AppConfig.screenWidthPixels;
      RelativeLayout infoLayout = new RelativeLayout(activity);
      avatarView = new ImageView(activity);   
      // Five bands cover every density value: at least 320, 240 to 319, 180 to 239, above 120 and
      // below 180, and 120 or less. Every size field is therefore assigned whatever the density
      // is. For example, at density 320 with a 720 by 1280 screen, contentHeight is 1280*3/4 = 960
      // and inputWidth is 720*11/16 = 495 (integer division).
      if (AppConfig.screenDensity >= 320)//屏幕密度达到320时，进行设置
      {
      	avatarView.setLayoutParams(new ViewGroup.LayoutParams(128, 128));  //设置头像宽度
      	avatarView.setPadding(8, 8, 8, 8);                                 //内部边距离
      	
      	buttonWidth = 120;                        //设置按钮宽度
      	buttonHeight = 60;                       //设置按钮高度
      	paddingSize = 40;                       //各子layout内部边距离
      	cellSize = 150;
      	contentHeight = AppConfig.screenHeightPixels * 3 / 4;   //show层显示高度
      	inputWidth = AppConfig.screenWidthPixels * 11 / 16;   	//修改密码时候，输入密码的输入框宽度
      	labelTextSize = 22;
      	valueTextSize = 20;
      } else if ((AppConfig.screenDensity >= 240)&&(AppConfig.screenDensity<320))   //屏幕密度达到240时，进行设置
      {
      	// Example for this band with a 480-pixel-wide screen: inputWidth is 480*5/8+10 = 310
      	// pixels.
      	avatarView.setLayoutParams(new ViewGroup.LayoutParams(96, 96));
        avatarView.setPadding(7, 7, 7, 7);
        buttonWidth = 90;
        buttonHeight = 45;
        paddingSize = 28;
        contentHeight = AppConfig.screenHeightPixels * 7 / 10;
        cellSize = 110; 
        inputWidth = (AppConfig.screenWidthPixels * 5 / 8)+10;
        labelTextSize = 20;
      	valueTextSize = 18;
      } else if ((240>AppConfig.screenDensity)&&(AppConfig.screenDensity>=180))
      {
      	avatarView.setLayoutParams(new ViewGroup.LayoutParams(64, 64));
      	avatarView.setPadding(6, 6, 6, 6);
      	
      	buttonWidth = 60;
      	buttonHeight = 30;
      	paddingSize = 30;
      	// Unlike the other bands, this one uses a fixed panel height of 650 pixels instead of a
      	// fraction of the screen height.
      	contentHeight = 650;
        cellSize = 140;
        inputWidth = (AppConfig.screenWidthPixels * 11 / 16);
        labelTextSize = 22;
      	valueTextSize = 20;
      } else if ((AppConfig.screenDensity<180)&&(AppConfig.screenDensity>120))
      {
      	avatarView.setLayoutParams(new ViewGroup.LayoutParams(50, 50));
      	avatarView.setPadding(3, 3, 3, 3);
      	buttonWidth = 56;
      	buttonHeight = 28;
      	paddingSize = 16;
      	// Example: on an 800-pixel-tall screen this gives 800*7/10 = 560 pixels for the panel.
      	contentHeight = AppConfig.screenHeightPixels * 7 / 10;
        cellSize = 65;
        inputWidth = (AppConfig.screenWidthPixels * 13/ 20);
        labelTextSize = 22;
      	valueTextSize = 20;
      } else if (AppConfig.screenDensity<=120)
      {
      	avatarView.setLayoutParams(new ViewGroup.LayoutParams(45, 45));
      	avatarView.setPadding(4, 4, 2, 2);
      	buttonWidth = 40;
      	buttonHeight = 20;
      	paddingSize = 12;
      	// Example: on a 320-pixel-tall screen this gives 320*7/11 = 203 pixels after integer
      	// division.
      	contentHeight = AppConfig.screenHeightPixels * 7 / 11;
        cellSize = 50;
        inputWidth = (AppConfig.screenWidthPixels * 11 / 16);
        labelTextSize = 22;
      	valueTextSize = 20;
      }
      avatarView.setId(avatarViewId);
      infoLayout.addView(avatarView);
      
      // Text column beside the avatar that holds the nickname and rank lines stacked vertically.
      LinearLayout avatarLayout = new LinearLayout(activity);
      avatarLayout.setOrientation(LinearLayout.VERTICAL);
      RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      // RIGHT_OF puts the text column right of the view with avatarViewId, so avatarView needs that
      // id before layout.
      avatarParams.addRule(RelativeLayout.RIGHT_OF, avatarViewId);
      avatarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      avatarParams.setMargins(25, 0, 0, 0);
      avatarLayout.setLayoutParams(avatarParams);
      
      TextView nicknameText = new TextView(activity);
      nicknameText.setId(nicknameViewId);
      nicknameText.setGravity(Gravity.CENTER_VERTICAL);
      nicknameText.setTextSize(18);
      nicknameText.setSingleLine(true);
      // TruncateAt.valueOf("END") gives the END constant, so a long nickname is cut off with an
      // ellipsis at its end.
      nicknameText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
      nicknameText.setTextColor(Color.BLACK);
      // The nickname, rank, points, post and follow counts are written only here. refreshProfile
      // updates only the avatar and gender, so these texts keep the values AppConfig held when the
      // dialog was built.
      nicknameText.setText("昵称：" + AppConfig.userAccount);
      avatarLayout.addView(nicknameText);
      
      TextView signatureText = new TextView(activity);
      signatureText.setGravity(Gravity.CENTER_VERTICAL);
      signatureText.setTextSize(18);
      signatureText.setSingleLine(true);
      signatureText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
      signatureText.setTextColor(Color.BLACK);
      signatureText.setText("等级：" + AppConfig.userRank);
      avatarLayout.addView(signatureText);
      infoLayout.addView(avatarLayout);
      
      // Button row under the header: the avatar "use" and "cancel" buttons on the left, and the
      // edit, save and close buttons on the right.
      RelativeLayout buttonLayout = new RelativeLayout(activity);
      setIconButton = new Button(activity);
      cancelSetIconButton = new Button(activity);
      setIconButton.setVisibility(View.GONE);
      cancelSetIconButton.setVisibility(View.GONE);
      // Id 0 is the same value that getSetIconButtonId returns.
      setIconButton.setId(0);
      cancelSetIconButton.setId(cancelSetIconButtonId);
      setIconButton.setOnTouchListener(touchListener);
      cancelSetIconButton.setOnTouchListener(touchListener);
      setIconButton.setBackgroundDrawable(setIconDrawable);
      cancelSetIconButton.setBackgroundDrawable(cancelSetIconDrawable);
      // Both avatar buttons share these params and therefore sit on the same spot at the left.
      // showIconPanel and closeIconPanel keep only one of them visible at a time.
      RelativeLayout.LayoutParams leftButtonParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
      leftButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      leftButtonParams.leftMargin = 5;
      buttonLayout.addView(setIconButton, leftButtonParams);
      buttonLayout.addView(cancelSetIconButton, leftButtonParams);
      
      editButton = new Button(activity);
      saveButton = new Button(activity);
      saveButton.setVisibility(View.GONE);
      closeButton = new Button(activity);
      closeButton.setVisibility(View.GONE);
      editButton.setId(editButtonId);
      saveButton.setId(saveButtonId);
      closeButton.setId(closeButtonId);
      editButton.setOnTouchListener(touchListener);
      saveButton.setOnTouchListener(touchListener);
      closeButton.setOnTouchListener(touchListener);
      editButton.setBackgroundDrawable(editDrawable);
      saveButton.setBackgroundDrawable(saveDrawable);
      closeButton.setBackgroundDrawable(closeDrawable);
      RelativeLayout.LayoutParams rightButtonParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
      // Separate params for save, so that its LEFT_OF rule does not affect the edit and close
      // buttons, which share rightButtonParams.
      RelativeLayout.LayoutParams rightSaveButtonParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
      // LEFT_OF places save left of close, so this id must match the one given to closeButton.
      rightSaveButtonParams.addRule(RelativeLayout.LEFT_OF, closeButtonId);
      rightSaveButtonParams.rightMargin = 5;
      rightButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      rightButtonParams.rightMargin = 5;
      // Edit and close share rightButtonParams (ALIGN_PARENT_RIGHT), so they overlap. Edit is
      // shown only in info mode and close only in edit mode.
      buttonLayout.addView(editButton, rightButtonParams);
      buttonLayout.addView(closeButton, rightButtonParams);
      buttonLayout.addView(saveButton, rightSaveButtonParams);
      
      // Read-only view of the user's data. It is the only panel visible when the dialog opens,
      // because genderPanel and gridPanel start out GONE.
      infoPanel = new RelativeLayout(activity);
      infoPanel.setGravity(Gravity.CENTER_HORIZONTAL);
      // One params object sized to the full screen width and the density-based height, used for
      // all three content panels.
      RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(contentWidth, contentHeight);
      // Neither view has been laid out at this point, so getHeight returns 0 for both and the top
      // margin works out to 10 pixels.
      contentLayoutParams.topMargin = infoLayout.getHeight() + buttonLayout.getHeight() + 10;
      infoPanel.setPadding(0, paddingSize, 0, 0);
      infoPanel.setBackgroundDrawable(layoutBackDrawable);
      
      // Assigns the field, which refreshProfile fills with the gender text. It has no position
      // rules, so it takes the top row of infoPanel.
      genderText = new TextView(activity);
      genderText.setTextColor(Color.BLACK);
      genderText.setId(genderTextId);
      genderText.setTextSize(valueTextSize);
      genderText.setPadding(paddingSize, 0, 0, 0);
      infoPanel.addView(genderText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      TextView pointsText = new TextView(activity);
      pointsText.setId(pointsViewId);
      RelativeLayout.LayoutParams pointsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // BELOW stacks each row below the view with the given id: gender text, then points, then
      // the post-count row, then the reply count. Changing an id means changing both its setId and
      // the rule that refers to it.
      pointsParams.addRule(RelativeLayout.BELOW, genderTextId);
      pointsText.setTextColor(Color.BLACK);
      pointsText.setTextSize(valueTextSize);
      pointsText.setText("积分：" + AppConfig.userScore);
      pointsText.setPadding(paddingSize, 0, 0, 0);
      infoPanel.addView(pointsText, pointsParams);
      
      // Row holding the post count on the left and the score-check button aligned to the right. It
      // carries postLayoutId so that the follow-count row can be placed below it.
      RelativeLayout postCountLayout = new RelativeLayout(activity);
      postCountLayout.setId(postLayoutId);
      RelativeLayout.LayoutParams postCountLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      postCountLayoutParams.addRule(RelativeLayout.BELOW, pointsViewId);
      TextView postCountText = new TextView(activity);
      postCountText.setId(postCountViewId);
      postCountText.setTextColor(Color.BLACK);
      postCountText.setTextSize(valueTextSize);
      postCountText.setPadding(paddingSize, 0, 0, 0);
      postCountText.setText("发帖数量：" + AppConfig.userPostCount);
      checkButton = new Button(activity);
      checkButton.setId(checkButtonId);
      checkButton.setOnTouchListener(touchListener);
      checkButton.setBackgroundDrawable(checkDrawable);
      RelativeLayout.LayoutParams rightCheckButtonParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
      rightCheckButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      rightCheckButtonParams.rightMargin = 5;
      postCountLayout.addView(postCountText);
      postCountLayout.addView(checkButton, rightCheckButtonParams);
      infoPanel.addView(postCountLayout, postCountLayoutParams);
      // Last row of infoPanel, placed below the post-count row through postLayoutId, showing
      // AppConfig.userFollowCount.
      TextView retryText = new TextView(activity);
      RelativeLayout.LayoutParams retryParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      retryParams.addRule(RelativeLayout.BELOW, postLayoutId);
      retryText.setTextColor(Color.BLACK);
      retryText.setTextSize(valueTextSize);
      retryText.setPadding(paddingSize, 0, 0, 0);
      retryText.setText("跟帖数量：" + AppConfig.userFollowCount);
      infoPanel.addView(retryText, retryParams);
      
      // Edit-mode panel holding the gender radios and the three password inputs. It starts GONE
      // and enterEditMode makes it visible.
      genderPanel = new LinearLayout(activity);
      genderPanel.setVisibility(View.GONE);
      genderPanel.setOrientation(LinearLayout.VERTICAL);
      genderPanel.setGravity(Gravity.CENTER_HORIZONTAL);
      genderPanel.setPadding(0, paddingSize, 0, 0);
      genderPanel.setBackgroundDrawable(layoutBackDrawable);
      LinearLayout sexLayout = new LinearLayout(activity);
      sexLayout.setOrientation(LinearLayout.HORIZONTAL);
      sexLayout.setId(genderRowId);
      sexLayout.setPadding(paddingSize, 0, 0, 0);
      
      // This local TextView shadows the genderText field. It is only the static "性别:" label, while
      // the field is the info-panel line that refreshProfile updates.
      TextView genderText = new TextView(activity);
      genderText.setText("性别:");
      genderText.setTextColor(Color.BLACK);
      genderText.setTextSize(labelTextSize);
      sexLayout.addView(genderText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      
      // The checked-change listener is attached before either radio is added or checked, so it
      // receives the initial check made a few lines below.
      RadioGroup sexGroup = new RadioGroup(activity);
      sexGroup.setOnCheckedChangeListener(genderListener);
      sexGroup.setOrientation(LinearLayout.HORIZONTAL);
      RadioButton maleRadio = new RadioButton(activity);
      maleRadio.setId(maleButtonId);
      maleRadio.setTextColor(Color.BLACK);
      maleRadio.setText("男");
      sexGroup.addView(maleRadio, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
      RadioButton femaleRadio = new RadioButton(activity);
      femaleRadio.setId(femaleButtonId);
      femaleRadio.setText("女");
      femaleRadio.setTextColor(Color.BLACK);
      // userSex 0 selects male and any other value selects female, the same mapping
      // refreshProfile uses for genderText. Because genderListener is already attached to the
      // group, it also receives this initial selection.
      if(AppConfig.userSex == 0)
      {
        maleRadio.setChecked(true);
      } else
      {
        femaleRadio.setChecked(true);
      }
      sexGroup.addView(femaleRadio, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
      sexLayout.addView(sexGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
      
      LinearLayout editPasswordLayout = new LinearLayout(activity);
      editPasswordLayout.setOrientation(LinearLayout.VERTICAL);
      editPasswordLayout.setPadding(paddingSize, 0, 0, 0);
      editPasswordLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      TextView passwordText = new TextView(activity);
      passwordText.setPadding(0, paddingSize / 2, 0, 0);
      passwordText.setText("密码修改:(可以不做更改)");
      passwordText.setTextColor(Color.BLACK);
      passwordText.setTextSize(labelTextSize);
      editPasswordLayout.addView(passwordText);
      
      // One shared PasswordTransformationMethod instance masks all three password inputs.
      PasswordTransformationMethod passwordTransformation = PasswordTransformationMethod.getInstance();
      ViewGroup.LayoutParams passwordParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // rootLayout's context is the activity, so these views use the same context as the rest of
      // the tree.
      LinearLayout oldPasswordLayout = new LinearLayout(rootLayout.getContext());
      oldPasswordLayout.setLayoutParams(passwordParams);
      oldPasswordLayout.setOrientation(LinearLayout.HORIZONTAL);
      TextView oldPasswordLabel = new TextView(oldPasswordLayout.getContext());
      oldPasswordLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      oldPasswordLabel.setText("    原密码:");
      oldPasswordLabel.setTextColor(Color.BLACK);
      oldPasswordLabel.setTextSize(valueTextSize);
      oldPasswordEdit = new EditText(oldPasswordLayout.getContext());
      oldPasswordEdit.setBackgroundDrawable(inputBackDrawable);
      oldPasswordEdit.setHint("请输入原密码");
      oldPasswordEdit.setTextColor(Color.BLACK);
      // Focus is requested before this field is attached to any window, which makes the
      // old-password input the focused view within its own tree.
      oldPasswordEdit.requestFocus();
      oldPasswordEdit.setId(1234101);
      // The old and new password inputs each get their own FocusValidator built with the same
      // (byte) 0 argument. The confirm input gets none.
      oldPasswordEdit.setOnFocusChangeListener(new FocusValidator(this, (byte) 0));
      oldPasswordEdit.setSingleLine(true);
      oldPasswordEdit.setTransformationMethod(passwordTransformation);
      oldPasswordEdit.setLayoutParams(new ViewGroup.LayoutParams(inputWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
      oldPasswordLayout.addView(oldPasswordLabel);
      oldPasswordLayout.addView(oldPasswordEdit);
      editPasswordLayout.addView(oldPasswordLayout);
      
      LinearLayout newPasswordLayout = new LinearLayout(rootLayout.getContext());
      newPasswordLayout.setLayoutParams(passwordParams);
      newPasswordLayout.setOrientation(LinearLayout.HORIZONTAL);
      TextView newPasswordLabel = new TextView(activity);
      newPasswordLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      newPasswordLabel.setText("    新密码:");
      newPasswordLabel.setTextColor(Color.BLACK);
      newPasswordLabel.setTextSize(valueTextSize);
      newPasswordEdit = new EditText(activity);
      newPasswordEdit.setBackgroundDrawable(inputBackDrawable);
      newPasswordEdit.setSingleLine(true);
      newPasswordEdit.setHint("请输入6-15个字符密码");
      newPasswordEdit.setTextColor(Color.BLACK);
      newPasswordEdit.setTransformationMethod(passwordTransformation);
      newPasswordEdit.setId(13245101);
      // passwordWatcher is attached to both the new and the confirm inputs, so typing in either
      // one reaches the same watcher.
      newPasswordEdit.addTextChangedListener(passwordWatcher);
      newPasswordEdit.setOnFocusChangeListener(new FocusValidator(this, (byte) 0));
      newPasswordEdit.setLayoutParams(new ViewGroup.LayoutParams(inputWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
      newPasswordLayout.addView(newPasswordLabel);
      newPasswordLayout.addView(newPasswordEdit);
      editPasswordLayout.addView(newPasswordLayout);
      
      LinearLayout rePasswordLayout = new LinearLayout(activity);
      rePasswordLayout.setLayoutParams(passwordParams);
      rePasswordLayout.setOrientation(LinearLayout.HORIZONTAL);
      TextView rePasswordLabel = new TextView(rePasswordLayout.getContext());
      rePasswordLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      rePasswordLabel.setText("确认密码:");
      rePasswordLabel.setTextColor(Color.BLACK);
      rePasswordLabel.setTextSize(valueTextSize);
      confirmPasswordEdit = new EditText(activity);
      confirmPasswordEdit.setBackgroundDrawable(inputBackDrawable);
      confirmPasswordEdit.setSingleLine(true);
      confirmPasswordEdit.setHint("请确认密码");
      confirmPasswordEdit.setTextColor(Color.BLACK);
      confirmPasswordEdit.setTransformationMethod(passwordTransformation);
      confirmPasswordEdit.addTextChangedListener(passwordWatcher);
      confirmPasswordEdit.setId(12346101);
      ViewGroup.LayoutParams rePasswordEditParams = new ViewGroup.LayoutParams(inputWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
      confirmPasswordEdit.setLayoutParams(rePasswordEditParams);
      rePasswordLayout.addView(rePasswordLabel);
      rePasswordLayout.addView(confirmPasswordEdit);
      editPasswordLayout.addView(rePasswordLayout);
      genderPanel.addView(sexLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      genderPanel.addView(editPasswordLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      
      // Avatar-choice panel. It starts GONE, and showIconPanel fills its grid with a fresh
      // IconAdapter each time it is shown.
      gridPanel = new LinearLayout(activity);
      gridPanel.setVisibility(View.GONE);
      gridPanel.setOrientation(LinearLayout.VERTICAL);
      gridPanel.setGravity(Gravity.CENTER_HORIZONTAL);
      gridPanel.setPadding(0, paddingSize, 0, 0);
      gridPanel.setBackgroundDrawable(layoutBackDrawable);
      gridView = new GridView(activity);
      gridView.setGravity(Gravity.CENTER_HORIZONTAL);
      // Avatars are laid out four per row, so cellSize together with the 3-pixel horizontal
      // spacing decides how wide each row gets.
      gridView.setNumColumns(4);
      gridView.setVerticalSpacing(5);
      gridView.setHorizontalSpacing(3);
      gridPanel.addView(gridView);
      
      // Bottom row with only the exit button, pinned to the bottom-right corner with a 10-pixel
      // margin.
      RelativeLayout exitLayout = new RelativeLayout(activity);
      exitButton = new Button(activity);
      exitButton.setId(exitButtonId);
      exitButton.setOnTouchListener(touchListener);
      exitButton.setBackgroundDrawable(exitDrawable);
      RelativeLayout.LayoutParams exitButtonParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
      exitButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      exitButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      exitButtonParams.bottomMargin = 10;
      exitButtonParams.rightMargin = 10;
      exitButton.setLayoutParams(exitButtonParams);
      exitLayout.addView(exitButton);
      
      // Children are stacked top to bottom in this order: header, button row, the three content
      // panels, exit row.
      rootLayout.addView(infoLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      rootLayout.addView(buttonLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      // All three panels share contentLayoutParams. Only one is visible at a time and the others
      // are GONE, so they take no space and the visible one fills the same slot.
      rootLayout.addView(infoPanel, contentLayoutParams);
      rootLayout.addView(genderPanel, contentLayoutParams);
      rootLayout.addView(gridPanel, contentLayoutParams);
      rootLayout.addView(exitLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      // Runs once all views exist. It needs avatarView and the genderText field to be non-null.
      refreshProfile();
      // Android accepts window features only before content is set,
      // so this call must stay ahead of setContentView below.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      // Touches outside the window do not close the dialog, and key events go to keyListener.
      setCanceledOnTouchOutside(false);
      setOnKeyListener(keyListener);
      // The dialog is shown before its content view is set, and the title feature request above
      // comes ahead of both calls.
      show();
      setContentView(rootLayout);
      // These assignments run after show(), so they replace whatever iconName and gender held,
      // including any change made while the initial radio was being checked.
      iconName = AppConfig.userIconId;
      gender = AppConfig.userSex;      
    }
    
    //关闭头像选择层，回到修改层
    static void closeIconPanel(ProfileDialog profileDialog)
    {
        profileDialog.genderPanel.setVisibility(View.VISIBLE);
        profileDialog.gridPanel.setVisibility(View.GONE);
        profileDialog.setIconButton.setVisibility(View.VISIBLE);
        profileDialog.cancelSetIconButton.setVisibility(View.GONE);
    }
    
    //刷新数据并显示个人信息层
    static void refreshAndShowInfo(ProfileDialog profileDialog)
    {
        profileDialog.refreshProfile();
        profileDialog.showInfoPanel();
    }
    
    //显示个人信息层
    final void showInfoPanel()
    {
        editButton.setVisibility(View.VISIBLE);
        infoPanel.setVisibility(View.VISIBLE);
        genderPanel.setVisibility(View.GONE);
        gridPanel.setVisibility(View.GONE);
        setIconButton.setVisibility(View.GONE);
        cancelSetIconButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
    }
    
    //刷新数据
    final void refreshProfile()
    {     
        // The avatar is an entry inside icon.dat named from AppConfig.userIconId, e.g. "7" reads
        // icon/icon7.jpg. The bitmap is given corners of radius 15.
        avatarView.setImageDrawable(DataLoadThread.roundCorners(DataLoadThread.loadZipEntryBitmap(activity,"icon.dat", "icon/icon" + AppConfig.userIconId + ".jpg"), 15));
        // Same mapping as the radio selection in the constructor: 0 shows 男 (male) and any other
        // value shows 女 (female).
        if(AppConfig.userSex == 0)
        {
        	genderText.setText("性别：" + "男");
        } else
        {
          genderText.setText("性别：" + "女");
        }  
    }
    
    //启动后台线程
    static void startProfileThread(ProfileDialog profileDialog)
    {
        // Each call starts a new BitmapRecycleThread.
        new BitmapRecycleThread(profileDialog).start();
    }
    
    /**
     * Ignores its argument and returns 0, the same id that the constructor gives setIconButton.
     */
    static int getSetIconButtonId(ProfileDialog profileDialog)
    {
        return 0;
    }
    
    //显示头像选择层
    static void showIconPanel(ProfileDialog profileDialog)
    {
        profileDialog.genderPanel.setVisibility(View.GONE);
        profileDialog.gridPanel.setVisibility(View.VISIBLE);
        profileDialog.setIconButton.setVisibility(View.GONE);
        profileDialog.cancelSetIconButton.setVisibility(View.VISIBLE);
        profileDialog.gridView.setAdapter(new IconAdapter(profileDialog));
        profileDialog.gridView.setOnItemClickListener(profileDialog.gridItemListener);
    }
    
    //进入修改模式
    static void enterEditMode(ProfileDialog profileDialog)
    {
        profileDialog.editButton.setVisibility(View.GONE);
        profileDialog.infoPanel.setVisibility(View.GONE);
        profileDialog.genderPanel.setVisibility(View.VISIBLE);
        profileDialog.setIconButton.setVisibility(View.VISIBLE);
        profileDialog.saveButton.setVisibility(View.VISIBLE);
        profileDialog.closeButton.setVisibility(View.VISIBLE);
    }
    
    //校验新密码后提交修改，新密码为空时不修改密码
    static void submitChanges(ProfileDialog profileDialog)
    {
        // An empty new password skips the length and confirm checks altogether, so it proceeds
        // even when the confirm box holds text.
        if (profileDialog.newPassword.equals(""))
        {
            // Only the constructor is called; the ProfileUpdateCallback object is not kept.
            new ProfileUpdateCallback(profileDialog);
        } else if (profileDialog.newPassword.length() < 6)
        {
            Toast.makeText(profileDialog.activity, "密码过短，请修改！", Toast.LENGTH_SHORT).show();
        } else if (profileDialog.newPassword.length() > 18)
        {
            Toast.makeText(profileDialog.activity, "密码过长，请修改！", Toast.LENGTH_SHORT).show();
        } else if (profileDialog.newPassword.equals(profileDialog.confirmPasswordEdit.getText().toString()))
        {
            new ProfileUpdateCallback(profileDialog);
        } else
        {
            Toast.makeText(profileDialog.activity, "前后两次密码不同！", Toast.LENGTH_LONG).show();
        }
    }
  }
