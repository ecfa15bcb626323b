/*
 * Lets the user pick one of three certificate types, photograph the certificate with the camera
 * app, preview the photo and send it to RealNamePresenter for recognition, then shows a success
 * panel or a timed failure banner. A radio choice sets passportType and certificateType. A tap on
 * the photo area checks camera permission, creates a temp JPEG and starts the camera with a
 * FileProvider URI. On RESULT_OK, Glide loads that file, and its success callback sets hasPhoto
 * and enables submit. Submit passes certificateType and the file path to the presenter, whose
 * result comes back through the RealNameView overrides. onCreate must bind views before every
 * setup call, and ScrollBlurHelper recomputes the toolbar and bottom blur after scrolls and
 * selection changes.
 */
package com.mobile.iroaming.activity

import contract.RealNameView
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import butterknife.Bind
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mobile.iroaming.BaseActivity
import com.mobile.iroaming.R
import com.mobile.iroaming.manager.RealNameManager
import com.mobile.iroaming.widget.IroamingButton
import com.mobile.iroaming.widget.IroamingRadioButton
import com.mobile.iroaming.widget.IroamingToolBar
import com.mobile.iroaming.widget.LoadingType
import com.mobile.iroaming.widget.SafeScrollView
import com.torviria.core.blur.VBlurLinearLayout
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import scroll.AlphaAdjustable
import scroll.ScrollBlurHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import presenter.RealNamePresenter
import app.util.AccessibilityUtils
import app.util.AppExecutors
import app.util.ClickThrottle
import app.util.NetworkUtil
import app.util.PermissionManager
import app.util.SystemUtils2
import app.util.ToastUtils
import app.util.WindowInsetsUtil

/**
 * Implements RealNameView so the presenter built with this activity in registerLaunchers can drive
 * showLoading, hideLoading, showRealNameSuccess and showRealNameError.
 */
class RealNameActivity : BaseActivity(), RealNameView {
    @Bind(R.id.title_layout)
    lateinit var mToolBar: IroamingToolBar

    @Bind(R.id.scroll_view)
    lateinit var mScrollView: SafeScrollView

    @Bind(R.id.ll_content)
    lateinit var mLlContent: LinearLayout

    @Bind(R.id.tv_real_name_notice)
    lateinit var mTvRealNameNotice: TextView

    @Bind(R.id.fl_take_photo)
    lateinit var mFlTakePhoto: FrameLayout

    @Bind(R.id.iv_picture)
    lateinit var mIvPicture: ImageView

    @Bind(R.id.tv_reference_example)
    lateinit var mTvRfExample: TextView

    @Bind(R.id.bottom_layout)
    lateinit var mBottomLayout: VBlurLinearLayout

    @Bind(R.id.fl_passport_one)
    lateinit var mFlPassportOne: FrameLayout

    @Bind(R.id.fl_passport_two)
    lateinit var mFlPassportTwo: FrameLayout

    @Bind(R.id.fl_passport_three)
    lateinit var mFlPassportThree: FrameLayout

    @Bind(R.id.rb_one)
    lateinit var mRbOne: IroamingRadioButton

    @Bind(R.id.rb_two)
    lateinit var mRbTwo: IroamingRadioButton

    @Bind(R.id.rb_three)
    lateinit var mRbThree: IroamingRadioButton

    @Bind(R.id.bt_submit)
    lateinit var mBtSubmit: IroamingButton

    @Bind(R.id.fl_rean_name_fail)
    lateinit var mFlRealNameFail: FrameLayout

    @Bind(R.id.ll_real_name_success)
    lateinit var mLlRealNameSuccess: LinearLayout

    @Bind(R.id.ll_camera)
    lateinit var mLlCamera: LinearLayout

    @Bind(R.id.tv_take_photo)
    lateinit var mTvTakePhoto: TextView

    @Bind(R.id.iv_success)
    lateinit var mIvSuccess: ImageView

    @Bind(R.id.tv_fail_des)
    lateinit var mtvFailDes: TextView

    /**
     * One helper instance is shared by the scroll listener and the three radio-button listeners,
     * so both paths use the same fade calculation.
     */
    private val scrollHelper: ScrollBlurHelper = ScrollBlurHelper()

    /**
     * The helper reports a fade factor f; if the toolbar's blur is available f sets its blur
     * alpha, otherwise f falls back to fading the title divider.
     */
    private val scrollCallback = object : AlphaAdjustable {
        override fun adjustToolbarAlpha(f: Float) {
            if (mToolBar.isBlurSuccess()) {
                mToolBar.setVToolbarBlureAlpha(f)
            } else {
                mToolBar.setTitleDividerAlpha(f)
            }
        }

        override fun adjustBottomAlpha(f: Float) {
            mBottomLayout.setBlurAlphaAndMaterialAlpha(f)
        }
    }

    /**
     * Kept in step with certificateType by selectPassportType. The defaults equal the type-1 state
     * because the initial check of mRbOne in setupNoticeText happens before its listener exists.
     */
    private var passportType = 1

    private var certificateType = "EXIT_ENTRY_PERMIT_TO_HK"

    /**
     * A single instance so removeFromMain can cancel a pending hide; after hiding, accessibility
     * focus moves to the submit button.
     */
    private val hideFailRunnable =
        Runnable {
            mFlRealNameFail.setVisibility(View.GONE)
            AccessibilityUtils.requestAccessibilityFocusDelayed(mBtSubmit)
        }

    /**
     * Both are assigned in registerLaunchers during onCreate, since registerForActivityResult must
     * be called before the activity reaches STARTED.
     */
    private lateinit var mCameraPermissionLauncher: ActivityResultLauncher<String>
    private lateinit var mTakePictureLauncher: ActivityResultLauncher<Intent>

    private var realNamePresenter: RealNamePresenter? = null

    /**
     * Deletes the temp photo in the background and shows the upload-failure toast; hasPhoto is
     * left as it was.
     */
    private fun handleUploadFailure() {
        scheduleTempFileDelete(tempPhotoFile)
        ToastUtils.showToastRes(R.string.photo_upload_fail)
    }

    /**
     * Runs only after the camera returns RESULT_OK. A null temp file, or an exception thrown while
     * starting the Glide request, both end in handleUploadFailure; asynchronous load errors arrive
     * in onLoadFailed instead.
     */
    private fun loadCapturedPhoto() {
        tempPhotoFile?.let { file ->
            try {
                showPhotoPreview(file)
            } catch (e: Exception) {
                handleUploadFailure()
            }
        } ?: handleUploadFailure()
    }

    /**
     * Both callbacks return false so Glide still does its default handling of the target. The
     * success callback and showSuccessState are the only places that enable submit. INVISIBLE
     * hides the camera hint but keeps its layout space.
     */
    private fun showPhotoPreview(file: File) {
        Glide.with(this)
            .load(file)
            .listener(
                object : RequestListener<Drawable> {
                    // Clears hasPhoto so a later submit asks for a photo instead of sending a file
                    // that did not load.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        VLog.e(TAG, "onResourceReady")
                        hasPhoto = false
                        ToastUtils.showToastRes(R.string.photo_upload_fail)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        VLog.i(TAG, "onResourceReady")
                        hasPhoto = true
                        mBtSubmit.isEnabled = true
                        mLlCamera.visibility = View.INVISIBLE
                        return false
                    }
                },
            ).into(mIvPicture)
    }

    /**
     * The lambda given to applySystemBarPadding reruns postLayoutAdjust, so content padding tracks
     * the bottom bar's height after system-bar insets apply.
     */
    private fun initBottomLayout() {
        mBtSubmit.applyAdaptiveDp(this, 0)

        WindowInsetsUtil.applySystemBarPadding(mBottomLayout) {
            postLayoutAdjust()
        }

        mBottomLayout.setDividerVisible(true)
        mBottomLayout.setDividerBottom(false)
    }

    /**
     * Also creates the presenter here, so it exists before any click listener can call
     * recognizeCertificate.
     */
    private fun registerLaunchers() {
        realNamePresenter = RealNamePresenter(this)
        mCameraPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                when {
                    isGranted -> launchCamera()
                    // A denial for which Android would still show a rationale matches no branch
                    // and does nothing; the next tap on the photo area asks again.
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) -> {
                        // "Don't ask again" path
                        PermissionManager(this).showPermissionDialog(true)
                    }
                }
            }

        mTakePictureLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    loadCapturedPhoto()
                } else {
                    VLog.e(TAG, "Failed to take picture")
                }
            }
    }

    private fun setupClickListeners() {
        // An empty listener makes the success panel consume taps, so they do not reach the form
        // views beneath it.
        mLlRealNameSuccess.setOnClickListener {}
        mFlTakePhoto.setOnClickListener {
            openCameraWithPermission()
        }
        // Checking the button fires its checked-change listener below, so tapping anywhere in the
        // frame selects that type.
        mFlPassportOne.setOnClickListener {
            mRbOne.setChecked(true)
        }
        mFlPassportTwo.setOnClickListener {
            mRbTwo.setChecked(true)
        }
        mFlPassportThree.setOnClickListener {
            mRbThree.setChecked(true)
        }
        // Only a true check calls selectPassportType; the unchecks it makes fire the other
        // listeners with false, and those only refresh the blur. The refresh is delayed 100 ms so
        // the example link's visibility change (GONE for type 3) is laid out before heights are
        // read.
        mRbOne.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectPassportType(1)
            }
            // RadioButton onCheckedChangeListener
            mScrollView.postDelayed({
                scrollHelper.applyScrollBlur(
                    mScrollView,
                    scrollBlurDistance,
                    scrollBlurDistance,
                    mToolBar,
                    mBottomLayout,
                    scrollCallback,
                )
            }, 100)
        }
        mRbTwo.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectPassportType(2)
            }
            // RadioButton onCheckedChangeListener
            mScrollView.postDelayed({
                scrollHelper.applyScrollBlur(
                    mScrollView,
                    scrollBlurDistance,
                    scrollBlurDistance,
                    mToolBar,
                    mBottomLayout,
                    scrollCallback,
                )
            }, 100)
        }
        mRbThree.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectPassportType(3)
            }
            // RadioButton onCheckedChangeListener
            mScrollView.postDelayed({
                scrollHelper.applyScrollBlur(
                    mScrollView,
                    scrollBlurDistance,
                    scrollBlurDistance,
                    mToolBar,
                    mBottomLayout,
                    scrollCallback,
                )
            }, 100)
        }
        // ClickThrottle drops rapid repeat taps, so a double tap cannot stack two example dialogs.
        mTvRfExample.setOnClickListener {
            if (!ClickThrottle.isRapidClick()) {
                showPassportExample()
            }
        }
        // After success the same button just closes the screen. Otherwise it needs a loaded photo
        // and a network connection before recognition starts; each check fails with its own toast.
        mBtSubmit.setOnClickListener {
            if (mLlRealNameSuccess.visibility == View.VISIBLE) {
                finish()
            } else {
                if (!hasPhoto) {
                    ToastUtils.showToastRes(R.string.upload_certificate_photo)
                    return@setOnClickListener
                }
                if (NetworkUtil.isOnline(BaseLib.getContext())) {
                    realNamePresenter?.recognizeCertificate(certificateType, tempPhotoFile?.absolutePath)
                } else {
                    ToastUtils.showToastRes(R.string.network_error_retry_msg)
                }
            }
        }
    }

    /**
     * Saved in onSaveInstanceState and restored in onCreate; while true, postLayoutAdjust leaves
     * the bottom blur at the 0 set by showSuccessState.
     */
    private var isRealNameSuccess = false

    private fun setupScrollListener() {
        // Every scroll callback recomputes toolbar and bottom-bar alpha from the current scroll
        // position.
        mScrollView.setOnScrollViewListener { _, _, _, _, _ ->
            scrollHelper.applyScrollBlur(
                mScrollView,
                scrollBlurDistance,
                scrollBlurDistance,
                mToolBar,
                mBottomLayout,
                scrollCallback,
            )
        }
    }

    /**
     * Replaced on each launchCamera call, which first deletes the previous file.
     */
    private var tempPhotoFile: File? = null
    /**
     * Set to true only when Glide reports the preview ready; launchCamera and onLoadFailed reset
     * it.
     */
    private var hasPhoto = false

    private fun setupToolbar() {
        // The toolbar overlaps the scroll view, so it is brought to the front; both alphas start
        // at 0, which keeps it transparent until the content scrolls.
        mToolBar.bringToFront()
        mToolBar.setTitleDividerVisibility(true)
        mToolBar.setVToolbarBlureAlpha(0f)
        mToolBar.setTitleDividerAlpha(0f)
        mToolBar.setNavigationIcon(3859)
        mToolBar.setNavigationContentDescription(getString(R.string.common_talkback_back_to_pre_page))
        mToolBar.setTitle(BaseLib.getContext().getString(R.string.hongkong_real_name_registration))
        mToolBar.setTitleTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        mToolBar.setNavigationOnClickListener {
            // The isFinishing check keeps repeated taps from calling finish twice.
            if (!isFinishing) {
                finish()
            }
        }
    }

    private fun setupNoticeText() {
        setupToolbar()
        SystemUtils2.unsetNightMode(mTvTakePhoto)
        SystemUtils2.unsetNightMode(mIvSuccess)
        SystemUtils2.unsetNightMode(mIvPicture)
        // Runs before setupClickListeners adds the listener, so selectPassportType is not called
        // here.
        mRbOne.setChecked(true)
        val noticeText = getString(R.string.real_name_notice)
        val noSupportText = getString(R.string.no_support_card)
        val serviceText = getString(R.string.online_customer_service)
        // LinkMovementMethod is needed for the ClickableSpan to receive taps; the transparent
        // highlight removes the tap background.
        mTvRealNameNotice.movementMethod = LinkMovementMethod.getInstance()
        mTvRealNameNotice.highlightColor = Color.TRANSPARENT
        val spannableString = SpannableString(noticeText)
        val colorSpan = ForegroundColorSpan(getColor(R.color.real_name_red_color))
        val clickableSpan =
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    RealNameManager.jumpToRedTeaService(this@RealNameActivity)
                }

                // Draws the service link in blue with no underline, replacing the default link
                // styling.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = getColor(R.color.common_blue)
                    ds.isUnderlineText = false
                }
            }
        // Span ranges come from indexOf, so each locale's notice text must contain both the
        // no-support phrase and the service phrase; only their first occurrences are styled.
        spannableString.setSpan(
            colorSpan,
            noticeText.indexOf(noSupportText),
            noticeText.indexOf(noSupportText) + noSupportText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannableString.setSpan(
            clickableSpan,
            (noticeText).indexOf(serviceText),
            (noticeText).indexOf(serviceText) + serviceText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        mTvRealNameNotice.text = spannableString
    }

    private fun openCameraWithPermission() {
        when {
            // When permission is missing, the launcher's result callback decides whether the
            // camera opens.
            !PermissionManager.hasPermissions(this, Manifest.permission.CAMERA) -> {
                mCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            }

            else -> {
                launchCamera()
            }
        }
    }

    private fun postLayoutAdjust() {
        // Posted to the decor view so the measured heights come from a finished layout pass.
        window?.decorView?.post {
            val mYScrollHeight = mScrollView.measuredHeight
            val mToolBarHeight = mToolBar.measuredHeight
            val mBottomLayoutHeight = mBottomLayout.measuredHeight
            val mLlContentHeight = mLlContent.measuredHeight
            // Top padding equal to the toolbar height and bottom padding equal to the bottom bar
            // height keep the content and the success panel clear of both overlays.
            mLlContent.setPadding(
                mLlContent.paddingStart,
                mToolBarHeight,
                mLlContent.paddingEnd,
                mBottomLayoutHeight,
            )
            mLlRealNameSuccess.setPadding(
                mLlRealNameSuccess.paddingStart,
                mToolBarHeight,
                mLlRealNameSuccess.paddingEnd,
                mBottomLayoutHeight,
            )
            // Space left after content and bars. For example, with scroll 2000, content 1500,
            // toolbar 200 and bottom 200 it is 100, so the bottom alpha is 0; with content 1800 it
            // is -200 and the alpha is 1.
            val needToBlur = mYScrollHeight - mLlContentHeight - mToolBarHeight - mBottomLayoutHeight
            if (!isRealNameSuccess) {
                // 需要显示模糊
                mBottomLayout.setBlurAlphaAndMaterialAlpha(if (needToBlur < 0) 1f else 0f)
            }
        }
    }

    /**
     * createTempFile adds random characters to the timestamped prefix, so names stay unique.
     * getExternalFilesDir may return null, and then the JVM default temp directory is used. Any
     * exception is logged and returns null, and launchCamera reports that as a camera failure.
     */
    private fun createImageFile(): File? =
        try {
            val storageDir: File? =
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val timeStamp: String =
                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            File.createTempFile(
                "TEMP_$timeStamp",
                ".jpg",
                storageDir,
            ).apply {
                deleteOnExit()
            }
        } catch (e: Exception) {
            VLog.e(TAG, "Create temp file failed: ${e.message}")
            null
        }

    /**
     * Does nothing for null; the existence check and deletion run off the main thread, and a
     * failure is only logged.
     */
    private fun scheduleTempFileDelete(file: File?) {
        file ?: return
        AppExecutors.execute {
            try {
                if (file.exists() && !file.delete()) {
                    VLog.w(TAG, "Temp file delete failed: ${file.absolutePath}")
                }
            } catch (e: SecurityException) {
                VLog.e(TAG, "Security exception deleting file: ${e.message}")
            }
        }
    }

    /**
     * Type 3 has no example image, and its link is hidden in selectPassportType. Type 1 maps to
     * the HK/Macao permit image, and every other value maps to the Chinese passport image.
     */
    private fun showPassportExample() {
        if (passportType == 3) return

        val imageRes =
            when (passportType) {
                1 -> R.drawable.hk_and_macao_passport
                else -> R.drawable.chinese_passport
            }

        val dialog = Dialog(this, R.style.common_dialog)
        dialog.setContentView(R.layout.layout_passport)

        val imageView = dialog.findViewById<ImageView>(R.id.iv_passport)
        val closeView = dialog.findViewById<ImageView>(R.id.iv_close)

        // Both lookups are nullable, so a layout missing either view only loses that view.
        imageView?.setImageResource(imageRes)
        closeView?.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    override fun onPause() {
        super.onPause()
        // Hides the banner at once and cancels the pending hide, so the runnable does not fire
        // while the screen is away.
        mFlRealNameFail.visibility = View.GONE
        AppExecutors.removeFromMain(hideFailRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on recreation too. The photo path and hasPhoto are not saved, so a recreated screen
        // starts without a photo.
        scheduleTempFileDelete(tempPhotoFile)
    }

    private fun showFailureState() {
        // Cancelling first makes repeated failures restart the timer instead of hiding the banner
        // early.
        AppExecutors.removeFromMain(hideFailRunnable)
        mFlRealNameFail.visibility = View.VISIBLE
        AccessibilityUtils.announceForAccessibility(mtvFailDes, mtvFailDes.text.toString())

        // Keep the failure message longer while accessibility is on
        val displayDuration =
            if (AccessibilityUtils.isTalkbackEnabled()) {
                4000L // 4 seconds for accessibility
            } else {
                2000L // 2 seconds for normal
            }

        AppExecutors.postToMainDelayed(hideFailRunnable, displayDuration)
    }

    /**
     * Each branch unchecks the other two buttons so just one stays checked. Any other value
     * restores the type-1 selection and certificate type.
     */
    private fun selectPassportType(type: Int) {
        passportType = type
        when (type) {
            1 -> {
                mRbTwo.setChecked(false)
                mRbThree.setChecked(false)
                mTvRfExample.visibility = View.VISIBLE
                certificateType = "EXIT_ENTRY_PERMIT_TO_HK"
            }

            2 -> {
                mRbOne.setChecked(false)
                mRbThree.setChecked(false)
                mTvRfExample.visibility = View.VISIBLE
                certificateType = "CHINA_PASSPORT"
            }

            3 -> {
                mRbOne.setChecked(false)
                mRbTwo.setChecked(false)
                mTvRfExample.visibility = View.GONE
                certificateType = "INTERNATIONAL_PASSPORT"
            }

            else -> {
                mRbOne.setChecked(true)
                mRbTwo.setChecked(false)
                mRbThree.setChecked(false)
                mTvRfExample.visibility = View.VISIBLE
                certificateType = "EXIT_ENTRY_PERMIT_TO_HK"
            }
        }
    }

    /**
     * Order matters: views are bound first, the initial radio check happens before listeners are
     * attached, and launchers are registered in onCreate. The restored success state is applied
     * last, over the default form state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_real_name)
        ButterKnife.bind(this)
        isRealNameSuccess = savedInstanceState?.getBoolean(KEY_REAL_NAME_SUCCESS, false) == true
        setupNoticeText()
        registerLaunchers()
        setupClickListeners()
        setupScrollListener()
        initBottomLayout()
        if (isRealNameSuccess) {
            showSuccessState()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_REAL_NAME_SUCCESS, isRealNameSuccess)
    }

    /**
     * The result string is ignored; only the loading dialog and the success panel change.
     */
    override fun showRealNameSuccess(result: String?) {
        hideLoading(LoadingType.DIALOG)
        showSuccessState()
    }

    /**
     * The message is ignored; the failure banner shows the layout's own text.
     */
    override fun showRealNameError(msg: String?) {
        hideLoading(LoadingType.DIALOG)
        showFailureState()
    }

    private fun launchCamera() {
        // Deletes the old photo and resets the preview before creating a new file, so a failed
        // retake never shows the previous image.
        scheduleTempFileDelete(tempPhotoFile)
        hasPhoto = false
        mIvPicture.setImageDrawable(null)
        mLlCamera.visibility = View.VISIBLE
        tempPhotoFile = createImageFile()
        tempPhotoFile?.let { file ->
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(
                        this@RealNameActivity,
                        "$packageName.imagefileprovider",
                        file,
                    ),
                )
                // Lets the camera app write the picture through the content URI.
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                // A null result means no installed app handles the capture intent, so the new temp
                // file is deleted again.
                if (resolveActivity(packageManager) != null) {
                    mTakePictureLauncher.launch(this)
                } else {
                    ToastUtils.showToastRes(R.string.open_camera_fail)
                    scheduleTempFileDelete(tempPhotoFile)
                }
            }
        } ?: ToastUtils.showToastRes(R.string.open_camera_fail)
    }

    private fun showSuccessState() {
        // The flag is set first so a later postLayoutAdjust leaves the bottom blur alone. The
        // relabelled button then closes the screen through the submit listener.
        isRealNameSuccess = true
        mBottomLayout.setBlurAlphaAndMaterialAlpha(0f)
        mLlRealNameSuccess.visibility = View.VISIBLE
        mBtSubmit.isEnabled = true
        mBtSubmit.setText(getString(R.string.complete))
    }

    override fun shouldApplyNavPadding(): Boolean = false

    /**
     * The message and type arguments are ignored; it always shows the recognizing text.
     */
    override fun showLoading(
        message: String?,
        type: LoadingType?,
    ) {
        showLoading(getString(R.string.recongizing))
    }

    override fun hideLoading(type: LoadingType?) {
        dismissLoading()
    }

    override fun onSpecialKey() {
        // Scrolls the form back to its top.
        mScrollView.fullScroll(View.FOCUS_UP)
    }

    override fun releaseResources() {
        // Releases the presenter created in registerLaunchers.
        realNamePresenter?.destroy()
    }

    companion object {
        private const val TAG = "RealNameActivity"
        private const val KEY_REAL_NAME_SUCCESS = "is_real_name_success_key"

        fun start(context: Context?) {
            // A null context starts nothing. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK
            // for startActivity to succeed.
            context?.let {
                val intent = Intent(it, RealNameActivity::class.java)
                if (it !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.startActivity(intent)
            }
        }
    }
}
