/*
 * Handles phone-and-password sign-in and third-party sign-in on one screen, with phone rules set
 * by a region number read at start-up. initView sets the region, then wires input filters, a focus
 * check and click handlers. ClickHandler and LiveDataObserver each switch on an integer key to
 * pick their action, reaching back into the fragment for its views and view model. A submit must
 * pass validation before loginAction is called; the loading and loginSuccess streams then drive
 * the button text and closing the host activity. Page tracking tasks are posted on each resume and
 * pause.
 */
package com.x1262880469.bpo.ui.loginregister

import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmFragment
import com.x1262880469.bpo.ui.loginregister.forget.ForgetPasswordActivity
import kotlinx.android.synthetic.main.frame_login_register.*
import app.ad.ActivityNavigator
import app.ui.binding.PhoneInputWatcher
import app.language.LanguageHelper
import app.push.PushRegistrar
import app.track.AnalyticsReporter
import app.track.PageRegistry
import app.report.data.ClickReportData
import lib.app.core.social.login.SocialLoginUtils
import app.login.LoginCountryCodeChangeAction
import app.login.LoginRequestCallback
import app.login.LoginViewModel
import lib.app.core.ui.login.PasswordInputFilter
import app.login.RotateLoginDropIconAction
import app.report.init.PageCacheTask
import app.report.init.PageUploadTask
import app.report.init.SafeRunner
import l0.w.r
import unnamed.ServiceAgreementClick

class LoginFragment : BaseVmFragment<LoginViewModel>() {

    companion object {
        fun newInstance(): LoginFragment = LoginFragment()
    }

    override fun getLayoutResId(): Int = R.layout.frame_login_register

    /**
     * 手机号前缀对话框
     */
    private var phoneStartDialog: ChoosePhoneStartDialog? = null


    /**
     * Region key that chooses the phone rules: 1 expects 9 characters starting with "9", any other
     * value expects 10 starting with "7" at submit. It stays 1 when LanguageHelper reports -1.
     */
    var region = 1

    override fun viewModelClass(): Class<LoginViewModel> =
        LoginViewModel::class.java

    override fun initView() {
        //region 标识
        if (LanguageHelper.getCountryType() != -1) {
            region = LanguageHelper.getCountryType()
        }
        // Only regions 1 and 2 set the prefix text; any other value leaves the layout's own text.
        if (region == 1) {
            tvPhonePrefix.text = getString(R.string.str_132)
        } else if (region == 2) {
            tvPhonePrefix.text = getString(R.string.voc28)
        }

        tvTip.movementMethod = LinkMovementMethod.getInstance()
        // The tip is built in two steps: the agreement text plus the service-agreement part with
        // ServiceAgreementClick key 1, then that result plus the privacy-policy part with key 0.
        val builder = r.e(
            getString(R.string.login_agree_privacy_and_agreement),
            getString(R.string.service_agreement_), r.U(R.color.highLight),
            ServiceAgreementClick(1, this@LoginFragment)
        )
        tvTip.text = r.e(
            builder, getString(R.string.privacy_policy_),
            r.U(R.color.highLight),
            ServiceAgreementClick(0, this@LoginFragment)
        )


        val maxLength = 10 // 最大长度
        // Region 1 caps input at 9 characters and every other region at 10; the same counts are
        // the minimum lengths checked at submit.
        etAccount.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(if (region == 1) 9 else maxLength))
        // The predicate is true unless the text starts with "9" (region 1 and unknown regions) or
        // "7" (region 2).
        etAccount.addTextChangedListener(
            PhoneInputWatcher(
                requireContext(),
                etAccount
            ) { s: String ->
                if (region == 1) !s.startsWith("9") else if (region == 2) !s.startsWith(
                    "7"
                ) else !s.startsWith("9")
            }
        )
        // 失去焦点时检查输入的手机号
        etAccount.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val account = etAccount.text.toString()
                // maxLength - 1 is 9, so the reset check runs only for a 9-character account, such
                // as a full region-1 number; a 10-character entry is not checked.
                if (account.length == maxLength - 1) {
                    viewModel.checkIsAccountReset(account)
                }
            }
        }
        //密码输入过滤
        etPassword.filters = arrayOf(PasswordInputFilter())
        //忘记密码
        tvForgetPassword.setOnClickListener(ForgetPasswordClickListener)

        //显示或隐藏密码
        cbPassword.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
        //登录
        llLoginSubmit.setOnClickListener(ClickHandler(1, this))
        //facebook登录
        ivFacebook.setOnClickListener(ClickHandler(2, this))
        //instagram登录
        ivInstagram.setOnClickListener(ClickHandler(3, this))
        //twitter登录
        ivTwitter.setOnClickListener(ClickHandler(4, this))
        //展示手机号前缀
        tvPhonePrefix.setOnClickListener(ClickHandler(5, this))
        //展示手机号前缀
        iv_drop.setOnClickListener(ClickHandler(0, this))
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and are
     * not added twice when it is recreated.
     */
    override fun observeLoginState() {
        super.observeLoginState()
        viewModel.loading.observe(viewLifecycleOwner, LiveDataObserver(0, this))
        viewModel.loginSuccess.observe(viewLifecycleOwner, LiveDataObserver(1, this))
    }

    /**
     * 观察加载状态与登录结果
     */
    private class LiveDataObserver(
        private val key: Int,
        private val loginFragment: LoginFragment
    ) : Observer<Boolean> {
        override fun onChanged(t: Boolean) {
            when (key) {
                // Key 0 follows the loading flag: true shows the progress bar and the reg_15
                // label, false hides the bar and restores str_118.
                0 -> {
                    loginFragment.run {
                        pbLogin.visibility = if (t) View.VISIBLE else View.GONE
                        if (t) {
                            tvLogin.text = getString(R.string.reg_15)
                        } else {
                            tvLogin.text = getString(R.string.str_118)
                        }
                    }
                }

                // Key 1 acts only on a true result: it posts true on the user_login_state_changed
                // bus, uploads the push token, then finishes the host activity, which closes the
                // whole login and register screen.
                1 -> {
                    if (t == true) {
                        loginFragment.activity?.run {
                            LiveEventBus.get(
                                "user_login_state_changed", Boolean::class.javaObjectType
                            ).post(true)
                            PushRegistrar.uploadPushToken()
                            finish()

                        }
                    }
                }

                else -> throw NullPointerException()
            }
        }
    }

    /**
     * 登录点击处理
     */
    private class ClickHandler(
        private val key: Int,
        private val loginFragment: LoginFragment
    ) : View.OnClickListener {
        /**
         * The key is fixed in initView. Key 0 forwards to the prefix view's click, so both open
         * the same dialog. Key 1 submits, keys 2 to 4 start third-party login with codes 16, 256
         * and 1, and key 5 opens the prefix dialog.
         */
        override fun onClick(v: View?) {
            when (key) {
                0 -> {
                    loginFragment.run {
                        requireView().findViewById<TextView>(R.id.tvPhonePrefix).performClick()
                    }
                }

                1 -> {
                    // Runs only when loading is exactly false, so taps during a request, and taps
                    // before loading has any value, are ignored.
                    if (loginFragment.obtainViewModel().loading.value == false) {
                        AnalyticsReporter.logEvent(
                            ClickReportData(
                                r.v0(loginFragment),
                                "loginBtn",
                                "eventClickLogin",
                                "login"
                            )
                        )
                        // The fields are read after the event is logged, so the click is reported
                        // even when validation then fails.
                        val account = loginFragment.etAccount.text?.toString()
                        val password = loginFragment.etPassword.text?.toString()
                        if (account.isNullOrEmpty()) {
                            r.U1(R.string.str_106, 0, 2)
                        } else if (!account.startsWith(if (loginFragment.region == 1) "9" else "7") || account.length < (if (loginFragment.region == 1) 9 else 10)) {
                            r.V1(loginFragment.getString(R.string.str_108), 0, 2)
                        } else if (password.isNullOrEmpty()) {
                            r.U1(R.string.str_107, 0, 2)
                        } else {
                            val viewModel = loginFragment.obtainViewModel()
                            viewModel.loginAction(account, password, loginFragment.region)
                        }
                    }
                }

                2 -> {
                    //facebook登录
                    loginFragment.loginWithPlatform(16)
                }

                3 -> {
                    //instagram登录
                    loginFragment.loginWithPlatform(256)
                }

                4 -> {
                    //twitter登录
                    loginFragment.loginWithPlatform(1)
                }

                5 -> {
                    //显示phone Prefix选择框
                    loginFragment.showPrefixDialog()
                }

                else -> throw NullPointerException()
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // Uploads only if PageRegistry holds a page whose pageId equals the value from r.v0;
        // otherwise nothing is posted. This task gets null where onResume passes extDataMap.
        val pageName = r.v0(this)
        PageRegistry.run {
            pages.firstOrNull { it.pageId == pageName }?.run {
                SafeRunner.postTask(
                    PageUploadTask(
                        this.pageId, this.pageName,
                        this.pageType, null
                    )
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume posts a PageCacheTask built from the pageInfo and extDataMap of the object
        // r.x returns.
        r.x(this, null, 1).run {
            SafeRunner.postTask(
                PageCacheTask(
                    this.pageInfo.pageId, this.pageInfo.pageName,
                    this.pageInfo.pageType, this.extDataMap
                )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Uses the host activity for both context arguments of the callback and does nothing once
     * detached. No login starts when SocialLoginUtils.platform is null.
     */
    private fun loginWithPlatform(platformCode: Int) {
        activity?.let { context ->
            val callback = LoginRequestCallback(context, context, this, platformCode)
            SocialLoginUtils.platform?.login(context, platformCode, callback)
        }
    }

    /**
     * 第三方登录完成后按平台提交登录
     */
    fun onThirdPartyLoginResult(platformCode: Int, map: Map<String, String?>?) {
        // Code 1 reads user_id and user_name and sends type 2 with an empty icon. Code 16 reads
        // uid, name and iconurl and sends type 1. Other codes, including 256, send nothing. A null
        // map or a missing key becomes the text "null" through toString.
        if (platformCode == 1) {
            viewModel.thirdPartyLogin(map?.get("user_id").toString(), 2, map?.get("user_name").toString(), "")
        } else if (platformCode == 16) {
            viewModel.thirdPartyLogin(map?.get("uid").toString(), 1, map?.get("name").toString(), map?.get("iconurl").toString())
        }
    }

    private fun showPrefixDialog() {
        // Turns the drop arrow to 180 degrees; RotateLoginDropIconAction is handed to the dialog
        // together with the country-code action.
        requireView().findViewById<ImageView>(R.id.iv_drop).animate().rotation(180f).start()
        val location = IntArray(2)
        requireView().findViewById<ImageView>(R.id.iv_drop).getLocationOnScreen(location)

        // The offsets place the dialog from the arrow's screen position. An arrow at x 300, y 800
        // with width and height 40 gives xOffset 300 - 20 - 5 = 275 and yOffset 800 - 40 - 20 =
        // 740.
        val xOffset = location[0] - requireView().findViewById<ImageView>(R.id.iv_drop).width / 2 - 5
        val yOffset = location[1] - requireView().findViewById<ImageView>(R.id.iv_drop).height - 20 // 上移一定距离
        // The dialog is kept in phoneStartDialog and shown on childFragmentManager, so it belongs
        // to this fragment.
        phoneStartDialog = ChoosePhoneStartDialog(true, region, xOffset, yOffset).also {
            it.showDialog(
                this.childFragmentManager,
                RotateLoginDropIconAction(this@LoginFragment),
                LoginCountryCodeChangeAction(this@LoginFragment)
            )
        }
    }

    /**
     * Accessor ClickHandler uses to read the loading flag and to submit a login.
     */
    private fun obtainViewModel(): LoginViewModel = viewModel

    /**
     * Stateless singleton shared by every instance, so it holds no fragment reference and opens
     * ForgetPasswordActivity through ActivityNavigator.
     */
    object ForgetPasswordClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.instance.launchActivity(
                ForgetPasswordActivity::class.java
            )
        }
    }
}
