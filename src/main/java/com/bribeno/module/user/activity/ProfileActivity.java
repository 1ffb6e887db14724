/*
 * Shows and edits the current user's profile and sends it to the server; the fields are avatar,
 * nickname, gender, child nickname, child gender and child birthday. onCreate binds the views,
 * sizes them from the screen density in layoutViews, and fills them from AppServices.currentUser
 * in loadUserInfo; radio changes write straight into userInfo. Tapping the avatar asks for storage
 * permission, then a popup offers camera or album, and either result goes through the system crop
 * intent to a fixed crop.jpg. A successful crop sets iconUploaded. On submit, a new icon makes
 * ProfileHandler fetch upload credentials and upload crop.jpg first, calling submitProfile only on
 * upload success; without one, submitProfile runs directly.
 */
package com.bribeno.module.user.activity;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorvetra.common.AppConfig;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.ImageLoader2;
import com.dorvetra.util.ViewUtils;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.park.ui.DrawableFactory;
import com.bribeno.base.dialog.PermissionDialog;
import com.dorvetra.group.helper.AliOSSHelper;
import com.bribeno.base.activity.BaseNormalActivity;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.module.group.view.TopicPopupView;
import com.bribeno.module.user.bean.UserInfoBean;
import com.bribeno.module.user.api.UserService;
import com.bribeno.utils.EditTextUtils;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ProfileActivity extends BaseNormalActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, TopicPopupView.OptionListener{

    @Bind(R.id.profile_icon_layout)
    RelativeLayout iconLayout;
    @Bind(R.id.profile_icon_text)
    TextView iconText;
    @Bind(R.id.profile_icon_image)
    ImageView iconImage;
    @Bind(R.id.profile_name_layout)
    RelativeLayout nameLayout;
    @Bind(R.id.profile_name_text)
    TextView nameText;
    @Bind(R.id.profile_name_edit)
    EditText nameEdit;
    @Bind(R.id.profile_gender_layout)
    RelativeLayout genderLayout;
    @Bind(R.id.profile_gender_text)
    TextView genderText;
    @Bind(R.id.profile_gender_boy)
    RadioButton genderBoy;
    @Bind(R.id.profile_gender_girl)
    RadioButton genderGirl;
    @Bind(R.id.profile_gender_group)
    RadioGroup genderGroup;
    @Bind(R.id.profile_childname_layout)
    RelativeLayout childnameLayout;
    @Bind(R.id.profile_childname_text)
    TextView childnameText;
    @Bind(R.id.profile_childname_edit)
    EditText childnameEdit;
    @Bind(R.id.profile_childgender_layout)
    RelativeLayout childgenderLayout;
    @Bind(R.id.profile_childgender_text)
    TextView childgenderText;
    @Bind(R.id.profile_childgender_girl)
    RadioButton childgenderGirl;
    @Bind(R.id.profile_childgender_boy)
    RadioButton childgenderBoy;
    @Bind(R.id.profile_childgender_group)
    RadioGroup childgenderGroup;
    @Bind(R.id.profile_birthday_layout)
    RelativeLayout birthdayLayout;
    @Bind(R.id.profile_birthday_text)
    TextView birthdayText;
    @Bind(R.id.profile_birthday_edit)
    TextView birthdayEdit;
    @Bind(R.id.profile_button)
    TextView profileButton;
    @Bind(R.id.profile_mainLayout)
    RelativeLayout mainLayout;

    /**
     * Screen density from AppServices, read in onCreate before layoutViews. Every size in this
     * class is a base value times this, e.g. 40 * 2.0 gives 80 px.
     */
    float density;
    TopicPopupView topicPopupView;
    UserInfoBean userInfo;
    /**
     * Text sent as childBirthday. It is set from userInfo in loadUserInfo and compared in
     * submitProfile against a fixed literal.
     */
    String birthday = "";
    /**
     * Kept as a field so the same handler receives both the credential messages and, through
     * sendBitmapToOSS, the upload result messages.
     */
    private ProfileHandler handler = new ProfileHandler(this);
    /**
     * Set only after a cropped image decodes successfully. It decides whether submit uploads first
     * and which icon value is sent.
     */
    boolean iconUploaded = false;

    /**
     * Object key generated when credentials arrive, used for the upload and then sent as icon by
     * submitProfile.
     */
    private String uploadedIconPath;

    // Handles the icon upload and profile submit messages
    public static class ProfileHandler extends Handler{
        /**
         * Weak reference, so a queued message does not keep a finished activity alive.
         * handleMessage falls back to the base handler once the activity has been collected.
         */
        private WeakReference<ProfileActivity> activityRef;

        ProfileHandler(ProfileActivity activity){
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ProfileActivity theProfileActivity = activityRef.get();
            if(theProfileActivity == null){
                super.handleMessage(msg);
                return;
            }
            // The messages follow a chain. Credential start shows loading, credential success
            // starts the upload, and upload success submits; each failure hides loading and shows
            // a toast.
            switch(msg.what){
                case AliOSSHelper.WHAT_GET_STS_START:
                    theProfileActivity.showLoading("");
                    break;
                case AliOSSHelper.WHAT_GET_STS_SUC:
                    theProfileActivity.hideLoading();
                    AliOSSHelper.initOss(theProfileActivity);
                    // Uploads the file written by the crop intent under a new key built from the
                    // current millis plus 20 random characters, e.g. mg_group/<millis><20
                    // chars>.jpg.
                    String icon = AppConfig.IMAGE_DIR + "crop.jpg";
                    theProfileActivity.uploadedIconPath = "mg_group/" + System.currentTimeMillis() + ViewUtils.randomString(20) + ".jpg";
                    AliOSSHelper.sendBitmapToOSS(theProfileActivity, theProfileActivity.handler, theProfileActivity.uploadedIconPath, icon);
                    break;
                case AliOSSHelper.WHAT_GET_STS_FAILED:
                    theProfileActivity.hideLoading();
                    ToastUtil.show(theProfileActivity, "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5...");
                    break;
                case AliOSSHelper.WHAT_GET_STS_NET_ERROR:
                    theProfileActivity.hideLoading();
                    ToastUtil.show(theProfileActivity, "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5...");
                    break;
                // Loading is not hidden here; submitProfile shows it again with its own text.
                case AliOSSHelper.WHAT_SENDTO_OSS_SUC:
                    theProfileActivity.submitProfile();
                    break;
                case AliOSSHelper.WHAT_SENDTO_OSS_FAILED:
                    theProfileActivity.hideLoading();
                    // Shows the failure text carried in msg.obj.
                    ToastUtil.show(theProfileActivity, msg.obj.toString());
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView and bind run before super.onCreate, and the fields that layoutViews uses
        // must be bound by then.
        setContentView(R.layout.activity_profile_layout);
        ButterKnife.bind(this);

        super.onCreate(savedInstanceState);

        // density must be set before layoutViews, which multiplies every size by it.
        density = AppServices.getDensity(this);

        layoutViews();
        // Runs after layoutViews, so the setChecked calls in loadUserInfo fire the radio listeners
        // registered there. Those listeners write back the same gender codes.
        loadUserInfo();
    }

    /**
     * Copies currentUser into a new UserInfoBean, which is the object that edits and submit use.
     * Gender codes 1 and 2 select boy and girl; any other value leaves the group unchecked.
     */
    private void loadUserInfo(){
        this.userInfo = new UserInfoBean();
        userInfo.setUserInfo(AppServices.currentUser);
        iconImage.setImageBitmap(userInfo.getIconBitmap(getResources()));
        nameEdit.setText(userInfo.getNickName());
        childnameEdit.setText(userInfo.getChildNickName());
        if(userInfo.getGender() == 1){
            genderBoy.setChecked(true); genderGirl.setChecked(false);
        }else if(userInfo.getGender() == 2){
            genderBoy.setChecked(false); genderGirl.setChecked(true);
        }else{
            // clearCheck reports a checkedId of -1 to onCheckedChanged, which matches neither
            // button and so leaves the gender unchanged.
            genderGroup.clearCheck();
        }
        if(userInfo.getChildGender() == 1){
            childgenderBoy.setChecked(true); childgenderGirl.setChecked(false);
        }else if(userInfo.getChildGender() == 2){
            childgenderBoy.setChecked(false); childgenderGirl.setChecked(true);
        }else{
            childgenderGroup.clearCheck();
        }
        birthday = userInfo.getBirthdayStr();
        birthdayEdit.setText(birthday);
    }

    /**
     * Sizes are pixels derived from density. With density 1.5, text and margins are 60 px, the
     * icon row is 240 px tall and the other rows are 180 px.
     */
    private void layoutViews(){
        float textSize = 40 * density;
        int horizontalMargin = (int)(40 * density);
        int profileButtonTopMargin = (int)(60 * density);
        int edge5 = (int)(20 * density);
        int edge15 = (int)(30 * density);

        // One background instance is shared by the five row layouts; the icon row gets its own
        // drawable with the same arguments.
        GradientDrawable bg = DrawableFactory.createDrawable(0, 0, 5, 0xFFF2F2F2);

        setupTitleBar(density, "\u4e2a\u4eba\u8d44\u6599");

        //iconLayout

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (160 * density));
        layoutParams.setMargins(horizontalMargin, horizontalMargin, horizontalMargin, 0);
        iconLayout.setLayoutParams(layoutParams);

        // The same LayoutParams instance is reused for five rows, so changing it later would
        // affect all of them.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (120 * density));
        layoutParams.setMargins(horizontalMargin, horizontalMargin, horizontalMargin, 0);
        nameLayout.setLayoutParams(layoutParams);
        genderLayout.setLayoutParams(layoutParams);
        childnameLayout.setLayoutParams(layoutParams);
        childgenderLayout.setLayoutParams(layoutParams);
        birthdayLayout.setLayoutParams(layoutParams);


        iconLayout.setBackground(DrawableFactory.createDrawable(0, 0, 5, 0xFFF2F2F2));

        nameLayout.setBackground(bg);
        genderLayout.setBackground(bg);
        childnameLayout.setBackground(bg);
        childgenderLayout.setBackground(bg);
        birthdayLayout.setBackground(bg);


        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (120 * density));
        layoutParams.setMargins(horizontalMargin, profileButtonTopMargin, horizontalMargin, 0);
        profileButton.setLayoutParams(layoutParams);
        profileButton.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.btn_gb_normal));
        profileButton.setOnClickListener(this);

        // Shared params for five labels: vertically centered and left-aligned with the horizontal
        // margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.leftMargin = horizontalMargin;
        nameText.setLayoutParams(params);
        genderText.setLayoutParams(params);
        childnameText.setLayoutParams(params);
        childgenderText.setLayoutParams(params);
        birthdayText.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.leftMargin = horizontalMargin;
        iconText.setLayoutParams(params);

        iconText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        genderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        childnameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        childgenderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        birthdayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        nameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        childnameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        birthdayEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // The icon is a square 120*density px placed right of its label. RIGHT_OF relies on
        // iconText having an id from the layout.
        params = new RelativeLayout.LayoutParams((int) (120 * density), (int) (120 * density));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, iconText.getId());
        params.leftMargin = (int)(70 * density);
        iconImage.setLayoutParams(params);
        iconImage.setOnClickListener(this);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.RIGHT_OF, nameText.getId());
        params.leftMargin = edge15;
        nameEdit.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.RIGHT_OF, childnameText.getId());
        params.leftMargin = edge15;
        childnameEdit.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.RIGHT_OF, birthdayText.getId());
        params.leftMargin = edge15;
        birthdayEdit.setLayoutParams(params);

        // Weight 1 on each radio button splits its group's width evenly between its two buttons.
        RadioGroup.LayoutParams params1 = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT, 1.0f);
        params1.setMargins(edge15, 0, edge15, 0);
        genderBoy.setLayoutParams(params1);
        genderGirl.setLayoutParams(params1);
        childgenderBoy.setLayoutParams(params1);
        childgenderGirl.setLayoutParams(params1);

        genderBoy.setCompoundDrawablePadding(edge15);
        genderGirl.setCompoundDrawablePadding(edge15);
        childgenderBoy.setCompoundDrawablePadding(edge15);
        childgenderGirl.setCompoundDrawablePadding(edge15);

        genderBoy.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        genderGirl.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        childgenderBoy.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        childgenderGirl.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        genderGroup.setOnCheckedChangeListener(this);
        childgenderGroup.setOnCheckedChangeListener(this);

        iconImage.setOnClickListener(this);
        birthdayEdit.setOnClickListener(this);

        scaleRadioIcon(genderBoy);
        scaleRadioIcon(genderGirl);
        scaleRadioIcon(childgenderBoy);
        scaleRadioIcon(childgenderGirl);


        // The photo-source popup is added over mainLayout and fills it. show2 later reveals it,
        // and onOptionSelected receives the choice.
        topicPopupView = new TopicPopupView(this);
        topicPopupView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mainLayout.addView(topicPopupView);

        topicPopupView.setListener(this);


        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ProfileLayoutListener(this));
        EditTextUtils.configure(nameEdit);
        EditTextUtils.configure(childnameEdit);
    }

    /**
     * Expects the button to have a left compound drawable from the layout. It resizes that
     * drawable to 40*density px square and clears the other three sides.
     */
    private void scaleRadioIcon(RadioButton radioButton){
        Drawable[] drawables = radioButton.getCompoundDrawables();
        drawables[0].setBounds(0, 0, (int) (40 * density), (int) (40 * density));
        radioButton.setCompoundDrawables(drawables[0], null, null, null);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(group.equals(genderGroup)){
            if(checkedId == genderBoy.getId()){
                userInfo.setGender(1);
            }else if(checkedId == genderGirl.getId()){
                userInfo.setGender(2);
            }
        }else if(group.equals(childgenderGroup)){
            if(checkedId == childgenderBoy.getId()){
                userInfo.setChildGender(1);
            }else if(checkedId == childgenderGirl.getId()){
                userInfo.setChildGender(2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.equals(birthdayEdit)){
            showBirthdayPicker();

        }else if(v.equals(profileButton)){
            // submitProfile checks the nickname again, which covers the call that comes from the
            // handler after an upload.
            if(nameEdit.getText().toString().length() <= 0){
                ToastUtil.show(getApplicationContext(), "\u8bf7\u586b\u5199\u60a8\u7684\u6635\u79f0\u3002");
            }else{
                // With a new icon, this call only requests upload credentials. The submit happens
                // later, from ProfileHandler on WHAT_SENDTO_OSS_SUC.
                if(iconUploaded){
                    AliOSSHelper.getAliBean(this.handler);
                }else{
                    submitProfile();
                }
            }
        }else if(v.equals(iconImage)){
            PermissionGen.with(this).addRequestCode(PERMISSION_STORAGE_REQUEST).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
        }
    }

    /**
     * Builds the form map from the views and userInfo, then posts it through
     * UserService.updateProfile on an io thread and observes the result on the main thread.
     */
    private void submitProfile(){

        String nickName = nameEdit.getText().toString();

        if(nickName.length() <= 0){
            ToastUtil.show(getApplicationContext(), "\u8bf7\u586b\u5199\u60a8\u7684\u6635\u79f0\u3002");
            return;
        }

        showLoading("\u4e2a\u4eba\u8d44\u6599\u66f4\u65b0\u4e2d...");
        Map<String, String> map = new HashMap<String, String>();
        // Without a new upload, the existing icon is sent again, with null turned into an empty
        // string.
        if(!iconUploaded){
            map.put("icon", userInfo.getIcon() == null?"":userInfo.getIcon());
        }else {
            map.put("icon", uploadedIconPath);
        }
        map.put("nickName", nickName);
        // Gender codes are sent as strings, e.g. 2 becomes "2".
        map.put("gender", String.valueOf(userInfo.getGender()));
        map.put("childNickName", childnameEdit.getText().toString());
        map.put("childGender", String.valueOf(userInfo.getChildGender()));
        // When birthday equals this literal, an empty childBirthday is sent instead of the text.
        if(!birthday.equals("\u672a\u8bbe\u7f6e")){
            map.put("childBirthday", birthday);
        }else{
            map.put("childBirthday", "");
        }

        ApiClient.getInstance().create(UserService.class).updateProfile(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProfileSaveObserver(this));


    }



    /**
     * Opens a picker at today with theme 3. The max is now and the min is the same moment 18 years
     * earlier; ProfileDateSetListener receives the choice together with Calendar c.
     */
    private void showBirthdayPicker(){
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dpd = new DatePickerDialog(ProfileActivity.this, 3, new ProfileDateSetListener(this, c), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        Calendar cc = Calendar.getInstance();
        dpd.getDatePicker().setMaxDate(cc.getTimeInMillis());
        cc.set(Calendar.YEAR, cc.get(Calendar.YEAR) - 18);
        dpd.getDatePicker().setMinDate(cc.getTimeInMillis());
        dpd.show();
    }
    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult. The file names are
     * joined to AppConfig.IMAGE_DIR.
     */
    public static final int PICK_IMAGE_REQUEST = 1;
    public static final int CAMERA_REQUEST = 2;
    public static final int CROP_REQUEST = 3;
    public static final String CAMERA_FILE_NAME = "m.jpg";
    public static final String CROP_FILE_NAME = "crop.jpg";
    private static final String IMAGE_MIME_TYPE = "image/*";

    @Override
    public void onOptionSelected(int option) {
        topicPopupView.hide();
        Intent intent = null;
        switch(option){
            case TopicPopupView.ID_TAKE_PHOTO:
                PermissionGen.with(this).addRequestCode(PERMISSION_CAMERA_REQUEST).permissions(Manifest.permission.CAMERA).request();
                break;

            case TopicPopupView.ID_PICK_ALBUM:
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType(IMAGE_MIME_TYPE);
                startActivityForResult(intent, PICK_IMAGE_REQUEST);
                break;
        }
    }

    /**
     * Asks the system crop activity for a square 480x480 JPEG written to crop.jpg, not returned in
     * the intent. The CROP_REQUEST result then reads that file.
     */
    private void startCrop(Uri uri) {
        Uri saveCropImageUri = Uri.fromFile(new File(AppConfig.IMAGE_DIR + CROP_FILE_NAME));

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_MIME_TYPE);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 480);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, saveCropImageUri);
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, CROP_REQUEST);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(resultCode){
            case Activity.RESULT_OK:
                switch(requestCode) {
                    case CROP_REQUEST :
                        {
                            // Decodes crop.jpg. A missing file leaves croped null, so iconUploaded
                            // stays unchanged and the old avatar stays shown.
                            File f = new File(AppConfig.IMAGE_DIR + CROP_FILE_NAME);
                            Bitmap croped = null;
                            try {
                                croped = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.fromFile(f)));
                            } catch (FileNotFoundException e) {}
                            if(croped != null) {
                                iconUploaded = true;

                                // Shows a round version of the crop. The file on disk, not this
                                // bitmap, is what gets uploaded.
                                iconImage.setImageBitmap(ImageLoader2.toRoundBitmap(croped, 82.0f, 164, true));
                            }
                        }
                        break;
                    case CAMERA_REQUEST :
                        // The camera wrote to m.jpg through EXTRA_OUTPUT. If that file is absent
                        // an empty one is created, and the crop starts only when the file exists.
                        File cameraPhotoFile = new File(AppConfig.IMAGE_DIR + CAMERA_FILE_NAME);
                        if(!cameraPhotoFile.exists()) {
                            try {
                                cameraPhotoFile.createNewFile();
                            } catch (IOException e) {
                                Toast.makeText(getApplication(), "\u56fe\u7247\u4fdd\u5b58\u5931\u8d25!", Toast.LENGTH_LONG).show();
                            }
                        }
                        if(cameraPhotoFile.exists())
                            startCrop(Uri.fromFile(cameraPhotoFile));
                        break;
                    case PICK_IMAGE_REQUEST :
                        // The album result carries the picked image's URI in data.
                        if(data != null)
                            startCrop(data.getData());
                        break;
                }

                break;
            default:

                break;
        }
    }

    @Override
    public String getPageName() {
        return "\u4e2a\u4eba\u8d44\u6599\u9875\u9762";
    }


    /**
     * Request codes for PermissionGen. The annotated methods below are matched to these codes.
     */
    private static final int PERMISSION_CAMERA_REQUEST = 103;
    private static final int PERMISSION_STORAGE_REQUEST = 101;

    @PermissionSuccess(requestCode = PERMISSION_CAMERA_REQUEST)
    public void takeCamera(){
        File cameraPhotoFile = new File(AppConfig.IMAGE_DIR + CAMERA_FILE_NAME);
        if(cameraPhotoFile.exists()) {
            cameraPhotoFile.delete();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPhotoFile));
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    @PermissionFail(requestCode = PERMISSION_CAMERA_REQUEST)
    public void onCameraPermissionDenied(){
        PermissionDialog.show(this,getString(R.string.permission_get),"\u672a\u83b7\u5f97\u76f8\u673a\u6743\u9650\uff0c\u65e0\u6cd5\u62cd\u7167\u3001\u4e0a\u4f20\u5934\u50cf\u3002");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards results to PermissionGen, which calls the method annotated for this code and
        // outcome.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionFail(requestCode = PERMISSION_STORAGE_REQUEST)
    public void onStoragePermissionDenied(){
        PermissionDialog.show(this,getString(R.string.permission_get),getString(R.string.permisson_storage_info_get1));
    }

    @PermissionSuccess(requestCode = PERMISSION_STORAGE_REQUEST)
    public void onStoragePermissionGranted(){
        AppConfig.initDirs();
        AppServices.getInstance().initStorage();

        topicPopupView.show2();
    }
}
