/*
 * Sign-in screen that offers phone login with a confirmation code, username login, and Google or
 * Facebook login, all forwarded to SignInPresenter. The presenter reports back through the
 * SignInView overrides. Phone login validates the number and the agreement checkbox, then calls
 * presenter.sendCode. For social login, a button sets loginRequested before the provider flow
 * starts. Google results arrive in onActivityResult, and Facebook results arrive through an
 * AccessTokenTracker and a Graph request. presenter.loginSocial is called only while that flag is
 * set, and the flag is cleared afterwards. On success, preferences are updated and navigateBack
 * either opens ProfileFragment or pops back and notifies the listener.
 */
package ui.auth

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import app.profile.ProfileFragment
import br.com.sapereaude.maskedEditText.MaskedEditText
import com.facebook.AccessToken
import com.facebook.AccessTokenTracker
import com.facebook.CallbackManager
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import uz.turontelecom.garratix.R.id as ViewIds
import dj.AppSignatureHelper
import app.ui2.lastNineDigits
import app.ui.widgets.CustomDialog
import app.signin.SignInPresenter
import app.signin.SignInView
import fragment.BaseScreenFragment
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.sessions.SessionData
import uz.turontelecom.garratix.core.client.models.signIn.SignInData
import uz.turontelecom.garratix.ui.signIn.sessionList.SessionActivity
import uz.turontelecom.core.service.firebase.MyFirebaseMessagingService1
import uz.turontelecom.core.views.CustomTextInputLayout
import app.links.ChromeLauncher

class SignInFragment : BaseScreenFragment(R.layout.screen_sign_in), SignInView, View.OnClickListener,FilterSelectDialog{
    /**
     * Set by the Google and Facebook buttons and consumed once by saveGoogleAccount or
     * requestFacebookProfile. This keeps token changes that no button started from logging the
     * user in.
     */
    private var loginRequested: Boolean = false
    private val needOpenProfile : Boolean by lazy {
        // Bundle.getBoolean returns false for a missing key, so the default of true applies only
        // when the fragment has no arguments bundle at all.
        arguments?.getBoolean(NEED_OPEN_PROFILE) ?: true
    }
    lateinit var presenter: SignInPresenter
    private var googleSignInClient: GoogleSignInClient? = null
    private var callbackManager: CallbackManager? = null
    /**
     * Notified in navigateBack when the profile is not opened, and handed to the username screen
     * as its listener.
     */
    var listener : FilterSelectDialog? = null
    private val phoneNumber: String
        get() {
           // Re-reads the masked field on every access, so it reflects the current input.
           // requireView throws once the view is destroyed.
           val etPhoneNumber: MaskedEditText = requireView().findViewById<View>(ViewIds.etPhone) as MaskedEditText
           return etPhoneNumber.lastNineDigits()
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureFacebookSdk(context)
        // The tracker starts listening for Facebook token changes as soon as it is created
        object : AccessTokenTracker() {
            // A null new token means the Facebook session ended, so the SDK is logged out. Any
            // other token, including one from the login started by btFacebook, triggers a profile
            // fetch.
            override fun onCurrentAccessTokenChanged(oldAccessToken: AccessToken?, newAccessToken: AccessToken?) {
                if (newAccessToken == null) {
                    LoginManager.getInstance().logOut()
                } else {
                    requestFacebookProfile(newAccessToken)
                }
            }
        }
    }

    override fun initViews(view: View) {
        startFirebaseMessaging()
        val o = needOpenProfile
        val builder = StringBuilder()
                .append(Boolean::class.javaObjectType.simpleName)
                .append(' ')
                .append(o)
        requireView().findViewById<AppCompatButton>(ViewIds.btSignIn).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(ViewIds.btLoginWithUsername).setOnClickListener(this)
        requireView().findViewById<AppCompatImageButton>(ViewIds.btGoogle).setOnClickListener(this)
        requireView().findViewById<AppCompatImageButton>(ViewIds.btFacebook).setOnClickListener(this)
        // A long press on the title copies the string form of AppSignatureHelper.appSignatures to
        // the clipboard.
        requireView().findViewById<AppCompatTextView>(ViewIds.tvSignInTitle).setOnLongClickListener {
            val appSignatureHashHelper = AppSignatureHelper(requireContext())
            val clipboardService = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            val clipboardManager = clipboardService as ClipboardManager?;
            val clipData = ClipData.newPlainText("label", appSignatureHashHelper.appSignatures.toString());
            clipboardManager?.setPrimaryClip(clipData);

            return@setOnLongClickListener true
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.tvPrivacyPolicy).setOnClickListener {
            ChromeLauncher.openInChrome(this@SignInFragment, "https://files.example/privacy.html")
        }
        val etPhoneNumber = requireView().findViewById<MaskedEditText>(ViewIds.etPhone)
        etPhoneNumber.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Clears the error that onClick sets on tilPhone as soon as the user edits the number.
            override fun afterTextChanged(s: Editable?) {
                val tilPhoneNumber = requireView().findViewById<CustomTextInputLayout>(ViewIds.tilPhone)
                tilPhoneNumber.setErrorEnabled(false)
            }

        })
        // The options request email, id and profile, which saveGoogleAccount later reads from the
        // account.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestProfile()
                .build()
        googleSignInClient = GoogleSignIn.getClient(requireActivity(), gso)
        // Created here so onActivityResult can forward Facebook login results to the SDK.
        callbackManager = CallbackManager.Factory.create()
    }

    private fun startFirebaseMessaging() {
        // Initialises Firebase, stores the device token asynchronously when the lookup succeeds,
        // and starts the messaging service. Any exception is caught, so the screen still sets up
        // without them.
        try {
            FirebaseApp.initializeApp(requireContext())
            val firebaseInstanceId = FirebaseInstanceId.getInstance()
            val instanceIdResult = firebaseInstanceId.instanceId
            instanceIdResult.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val deviceToken = task.result?.token
                    preferencesUtil.setFirebaseToken(deviceToken)
                }
            }
            val context = activity
            context?.startService(Intent(getContext(), MyFirebaseMessagingService1::class.java))
        } catch (e: Exception) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (callbackManager != null) {
            // Forwarded first, on every result, so the Facebook SDK can handle its own request
            // codes before the Google check.
            callbackManager!!.onActivityResult(requestCode, resultCode, data)
        }
        // 9710 equals SIGN_IN_CODE, the code startGoogleSignIn uses. Only a RESULT_OK result is
        // parsed.
        if (requestCode == 9710 && resultCode == Activity.RESULT_OK) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleGoogleSignInResult(task)
        }
        if (requestCode == 9710) {
            // The Google button is disabled when sign-in starts, so it is enabled again whatever the result
            val btGoogle = view?.findViewById<AppCompatImageButton>(ViewIds.btGoogle)
            btGoogle?.isEnabled = true
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when Google sign-in failed. The failure is shown in a
            // Snackbar and a Toast, then saveGoogleAccount(null) clears loginRequested without
            // logging in.
            val account = completedTask.getResult(ApiException::class.java)
            saveGoogleAccount(account)
        } catch (e: ApiException) {
            val rootLayout = requireView()
            Snackbar.make(rootLayout,
                    "Login with google failed $e",
                    Snackbar.LENGTH_LONG).show()
            Toast.makeText(requireContext(), e.toString(), Toast.LENGTH_SHORT).show()
            saveGoogleAccount(null)
        }
    }

    private fun requestFacebookProfile(accessToken: AccessToken) {
        // The callback runs when the Graph "me" request completes. Absent fields stay as empty
        // strings, and a missing email is replaced by an address built from the id.
        val request = GraphRequest.newMeRequest(accessToken) { json, _ ->
            if (json != null) {
                try {
                    var firstName = ""
                    if (json.has("first_name")) {
                        firstName = json.getString("first_name")
                    }
                    var lastName = ""
                    if (json.has("last_name")) {
                        lastName = json.getString("last_name")
                    }
                    var id = ""
                    if (json.has("id")) {
                        id = json.getString("id")
                    }
                    var email = "facebook$id@facebook.com"
                    if (json.has("email")) {
                        email = json.getString("email")
                    }

                    val image_url = "https://graph.facebook.com/$id/picture?type=normal"
                    // The profile photo URL is built from the id and saved even when no login was
                    // requested.
                    preferencesUtil.userPhoto = image_url
                    // Only a login started by the Facebook button reaches the presenter. The flag
                    // is reset so a later token change does not log in again.
                    if (loginRequested) {
                        presenter.loginSocial("$firstName $lastName", email, id, "facebook")
                        loginRequested = false
                    }
                } catch (ex: Exception) {
                    val rootLayout = requireView()
                    Snackbar.make(rootLayout,
                            "Login with facebook failed ",
                            Snackbar.LENGTH_LONG).show()
                }
            }
        }
        // Asks Graph for exactly the four fields read in the callback.
        val parameters = bundleOf("fields" to "first_name,last_name,email,id")
        request.parameters = parameters
        request.executeAsync()
    }

    private fun startGoogleSignIn(v: View) {
        // The button is disabled to block repeated taps, and onActivityResult enables it again for
        // this request code.
        v.isEnabled = false
        val signInIntent = googleSignInClient!!.signInIntent
        startActivityForResult(signInIntent, SIGN_IN_CODE)
    }

    private fun saveGoogleAccount(account: GoogleSignInAccount?) {
        // Null display name, email or id are sent as empty strings. The social type is saved only
        // after a non-null account, but the flag is cleared either way.
        if (loginRequested) {
            if (account != null) {
                val image_url = account.photoUrl
                preferencesUtil.userPhoto = image_url?.toString()
                presenter.loginSocial(account.displayName ?: "", account.email ?: "", account.id ?: "", "google")
                preferencesUtil.setSocialType("google")
            }
            loginRequested = false
        }
    }

    override fun navigateToVerification() {
        // Passes the number as currently typed, and this fragment as the next screen's listener.
        replaceFragment(ConfirmCodeFragment.newInstance(phoneNumber, this), true)
    }

    override fun showProgress() {
        val flProgress = view?.findViewById<FrameLayout>(ViewIds.flProgress)
        flProgress?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        val flProgress = view?.findViewById<FrameLayout>(ViewIds.flProgress)
        flProgress?.visibility = View.GONE
    }

    override fun navigateBack() {
        val o = needOpenProfile
        val builder = StringBuilder()
                .append(Boolean::class.javaObjectType.simpleName)
                .append(' ')
                .append(o)
        // When needOpenProfile is true, this screen is replaced by ProfileFragment. Otherwise the
        // activity handles back and the listener is told afterwards.
        if (needOpenProfile){
            replaceFragment(ProfileFragment(),false)
        } else{
            activity?.onBackPressed()
            listener?.navigateBack()
        }
    }

    /**
     * A sign-in reported by the presenter leads to the same navigation as navigateBack.
     */
    override fun onSignedIn() = navigateBack()

    /**
     * Does nothing with the message, so presenter errors sent here are not shown.
     */
    override fun showError(error: String) {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btSignIn -> {
                // An empty number sets an error on tilPhone and stops. The TextWatcher clears that
                // error on the next edit.
                if (phoneNumber.isEmpty()) {
                    val tilPhoneNumber = requireView().findViewById<CustomTextInputLayout>(ViewIds.tilPhone)
                    tilPhoneNumber.error = getString(R.string.you_need_fill_here)
                    return
                }
                val checkBox: AppCompatCheckBox = requireView().findViewById<AppCompatCheckBox>(ViewIds.cbAgreement)
                val errorLayout: View = requireView().findViewById(ViewIds.agreementError)
                if (!checkBox.isChecked) {
                    // One cycle fades in over 500 ms, then fades out over 500 ms starting at the
                    // 500 ms offset, so it lasts about 1 s.
                    val show: Animation = AlphaAnimation(0.0f, 1.0f)
                    show.interpolator = DecelerateInterpolator()
                    show.duration = 500
                    val hide: Animation = AlphaAnimation(1.0f, 0.0f)
                    hide.interpolator = AccelerateInterpolator()
                    hide.duration = 500
                    hide.startOffset = 500
                    val animation = AnimationSet(false)
                    animation.addAnimation(show)
                    animation.addAnimation(hide)
                    animation.fillAfter = false
                    var repeatCount = 0
                    animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {}
                        override fun onAnimationRepeat(animation: Animation?) {}
                        // repeatCount is tested before it is incremented, so the cycle restarts at
                        // counts 0 to 4. That gives at most 6 cycles before the error view is
                        // hidden. Checking the box ends it after the current cycle.
                        override fun onAnimationEnd(animation: Animation?) {
                            if (repeatCount < 5 && !checkBox.isChecked) {
                                errorLayout.startAnimation(animation)
                            } else {
                                errorLayout?.visibility = View.GONE
                            }
                            repeatCount++
                        }
                    })
                    errorLayout?.visibility = View.VISIBLE
                    errorLayout.animation = animation
                    errorLayout.startAnimation(animation)
                } else {
                    // Sent only when the number is non-empty and the agreement is checked. The
                    // presenter then drives navigateToVerification.
                    presenter.sendCode(phoneNumber)
                }

            }
            R.id.btLoginWithUsername ->
               addFragment(SignInFragment2.newInstance(this),true)
            R.id.btGoogle -> {
                loginRequested = true
                // v is non-null here because its id matched btGoogle.
                startGoogleSignIn(v!!)
            }
            R.id.btFacebook -> {
                loginRequested = true
                // The outcome arrives through callbackManager in onActivityResult and through the
                // AccessTokenTracker set up in onAttach.
                LoginManager.getInstance()
                        .logInWithReadPermissions(this, listOf("public_profile, email"))
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * stopWork, showMessage, pauseWork and resumeWork have empty bodies, so the presenter's calls
     * to them have no effect on this screen.
     */
    override fun stopWork() {

    }

    override fun showMessage(message: String) {
    }

    override fun pauseWork() {

    }

    override fun resumeWork() {

    }

    override fun onSignInSuccess(data: SignInData) {
        val user = data.user
        // The user id is stored only when the response has a user. The session token and the
        // authorised flag are always written before navigating back.
        if (user != null) {
            preferencesUtil.setUserId(user.id.toLong())
        }
        preferencesUtil.setSessionToken(data.garratixToken)
        preferencesUtil.setAuthorised(true)
        navigateBack()
    }

    override fun showSessionsDialog(error: String, sessiondata: ArrayList<SessionData>) {
        // The dialog cannot be cancelled. Its save button opens SessionActivity with the session
        // list as a Serializable under the key "sessions".
        val confirmAlertDialog = CustomDialog(requireActivity())
        confirmAlertDialog.setMessage(error)
        confirmAlertDialog.setTitleText(getString(R.string.login_error))
        confirmAlertDialog.setCancelable(false)
        confirmAlertDialog.setSaveButton(getString(R.string.open_sessions)) {
            val bundle = Bundle()
            bundle.putSerializable("sessions", sessiondata)
            val intent = Intent(requireActivity(), SessionActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
            confirmAlertDialog.dismiss()
        }
        confirmAlertDialog.setCancelButton(getString(R.string.close)) { confirmAlertDialog.dismiss() }
        confirmAlertDialog.display()
    }


    companion object {
        private const val NEED_OPEN_PROFILE  = "needOpenProfile"
        private const val SIGN_IN_CODE = 9710
        /**
         * The flag goes into the arguments bundle, while the listener is only set as a field on
         * the new instance.
         */
        fun newInstance(needOpenProfile : Boolean, listener: FilterSelectDialog? = null)  =
                SignInFragment().also {
                    it.arguments = bundleOf(
                            NEED_OPEN_PROFILE to needOpenProfile)
                    it.listener = listener
                }
    }
}
