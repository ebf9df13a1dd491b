/*
 * Drives a phone-number registration screen. initView picks a country code, which sets the phone
 * prefix text, the account length limit and the leading digit the account must start with. It then
 * wires the inputs and click handlers through the nested ClickListener, whose integer kind selects
 * the action. The submit handler checks the input in a fixed order and then starts the view model
 * request; ObserverCallback reacts to the view model's isLoading and loginSuccess values by
 * updating the button or moving to MainActivity. onResume and onPause post page-tracking tasks to
 * SafeRunner.
 */
package com.x1262880469.bpo.ui.loginregister

import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmFragment
import com.x1262880469.bpo.ui.main.MainActivity

import l0.w.r

import app.report.init.SafeRunner
import app.report.init.PageCacheTask
import app.report.init.PageUploadTask
import app.ui.binding.PhoneInputWatcher
import app.login.checkAccount
import app.login.loginErrorFlow
import app.login.RegisterViewModel
import app.login.OpenAgreementOrPrivacyAction
import lib.app.core.ui.login.PasswordInputFilter
import app.login.RegisterCountryCodeChangeAction
import app.login.registerFlow
import app.login.RotateRegisterDropIconAction
import app.language.LanguageHelper
import app.track.AnalyticsReporter
import app.track.PageRegistry
import app.report.data.ClickReportData
import core.shared.app.util.appLineClickSpan

/**
 * @Description: 注册页
 */
class RegisterFragment : BaseVmFragment<RegisterViewModel>() {


    /**
     * Defaults to 1 and is replaced in initView by the saved country unless that is -1; the code
     * has branches only for 1 and 2, and any other value falls into the "else" paths below.
     */
    var country = 1
    /**
     * Replaced by a new dialog each time the prefix or drop icon is tapped.
     */
    var phoneStartDialog: ChoosePhoneStartDialog? = null

    override fun viewModelClass(): Class<RegisterViewModel> = RegisterViewModel::class.java


    override fun initView() {
        // The saved country is loaded from preferences the first time it is needed
        var savedCountry = LanguageHelper.countryType
        // A cached value of 0 means nothing has been loaded yet, and -1 from the lookup means no
        // country was saved, so the default of 1 is kept.
        if (savedCountry == 0) {
            savedCountry = r.A0("app_language", App.instance, "save_country", -1)
            LanguageHelper.countryType = savedCountry
        }
        if (savedCountry != -1) {
            country = savedCountry
        }
        // For a country other than 1 or 2, the prefix text keeps whatever the layout sets.
        if (country == 1) {
            requireView().findViewById<TextView>(R.id.tvPhonePrefix).text = getString(R.string.kh_phone_head)
        } else if (country == 2) {
            requireView().findViewById<TextView>(R.id.tvPhonePrefix).text = getString(R.string.vtn_phone_head)
        }
        // LinkMovementMethod is required for the clickable spans built next to react to taps.
        requireView().findViewById<TextView>(R.id.tvTip).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.tvTip).text = appLineClickSpan(
            getString(R.string.agree_privacy_and_agreement),
            arrayOf(getString(R.string.user_agreement), getString(R.string.privacy_policy)),
            r.U(R.color.color_FF7455), OpenAgreementOrPrivacyAction(this)
        )
        // CheckedTextView does not toggle itself on click, so ClickListener kind 0 flips its
        // checked state.
        requireView().findViewById<AppCompatCheckedTextView>(R.id.cbTip).setOnClickListener(ClickListener(0, this))
        // Caps the account at 9 characters for country 1 and at 10 for every other country, so the
        // ">=" length check on submit in effect requires an exact length.
        requireView().findViewById<EditText>(R.id.etAccount).filters = arrayOf<InputFilter>(object :
            InputFilter.LengthFilter((if (country == 1) 9 else 10)) {})

        requireView().findViewById<EditText>(R.id.etAccount).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    val account = requireView().findViewById<EditText>(R.id.etAccount).text.toString()
                    // The account is checked only when focus leaves a field holding exactly 9
                    // characters; a 10-character account is not checked here.
                    if (account.length == 9) {
                        viewModel.run {
                            if (account.isNotEmpty()) {
                                asyncRequest({ checkAccount(account) })
                            }
                        }
                    }
                }
            }
        }
        // The lambda returns true when the text does not start with the country's leading digit:
        // "9" for country 1, "7" for country 2 and "9" otherwise. How that result is used is up to
        // PhoneInputWatcher.
        requireView().findViewById<EditText>(R.id.etAccount).addTextChangedListener(PhoneInputWatcher(requireContext(), requireView().findViewById<EditText>(R.id.etAccount)) { s: String ->
            when (country == 1) {
                true -> {
                    s.startsWith("9")
                }

                else -> {
                    if (country == 2) {
                        s.startsWith("7")
                    } else {
                        s.startsWith("9")
                    }
                }
            }.not()
        })
        // Together with the 6-character minimum checked on submit, this keeps accepted passwords
        // between 6 and 12 characters.
        requireView().findViewById<EditText>(R.id.etPassword).filters = arrayOf<InputFilter>(PasswordInputFilter(), InputFilter.LengthFilter(12))
        // Checked shows the password as plain text, and unchecked masks it again.
        requireView().findViewById<CheckBox>(R.id.cbPassword).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                requireView().findViewById<EditText>(R.id.etPassword).transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                requireView().findViewById<EditText>(R.id.etPassword).transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.llRegisterSubmit).setOnClickListener(ClickListener(1, this))
        requireView().findViewById<TextView>(R.id.tvPhonePrefix).setOnClickListener(ClickListener(2, this))
        requireView().findViewById<ImageView>(R.id.iv_drop).setOnClickListener(ClickListener(3, this))
    }

    /**
     * Observing with viewLifecycleOwner ties both observers to the view's lifetime, so they stop
     * before requireView() would fail.
     */
    override fun observeLoginState() {
        super.observeLoginState()
        viewModel.run {
            isLoading.observe(viewLifecycleOwner, ObserverCallback(0, this@RegisterFragment))
            loginSuccess.observe(viewLifecycleOwner, ObserverCallback(1, this@RegisterFragment))
        }
    }
    companion object{
        fun newInstance(): RegisterFragment = RegisterFragment()

        /**
         * Being in the companion lets the nested, non-inner ClickListener call this with an
         * explicit fragment reference.
         */
        private fun showPhoneStartDialog(fragment: RegisterFragment) {
            fragment.requireView().findViewById<ImageView>(R.id.iv_drop).animate().rotation(180f).start()
            val location = IntArray(2)
            fragment.requireView().findViewById<ImageView>(R.id.iv_drop).getLocationOnScreen(location)
            // The dialog is placed relative to the icon's screen position. For example, an icon at
            // (300, 500) that is 40×40 gives x = 300 − 20 − 5 = 275 and y = 500 − 40 − 20 = 440.
            fragment.phoneStartDialog = ChoosePhoneStartDialog(true, fragment.country, location[0] - fragment.requireView().findViewById<ImageView>(R.id.iv_drop).width / 2 - 5, location[1] - fragment.requireView().findViewById<ImageView>(R.id.iv_drop).height - 20)
            fragment.phoneStartDialog?.showDialog(
                fragment.childFragmentManager,
                RotateRegisterDropIconAction(fragment),
                RegisterCountryCodeChangeAction(fragment)
            )
        }

        private fun viewModelOf(fragment: RegisterFragment): RegisterViewModel {
            return fragment.viewModel
        }
    }

    //点击事件
    class ClickListener(private val kind: Int, private val fragment: RegisterFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            // Kinds 0 to 3 match the registrations in initView: 0 is the agreement tick, 1 is
            // submit, 2 is the phone prefix and 3 is the drop icon.
            when (kind) {
                0 -> {
                    fragment.requireView().findViewById<AppCompatCheckedTextView>(R.id.cbTip).setChecked(fragment.requireView().findViewById<AppCompatCheckedTextView>(R.id.cbTip).isChecked.not())
                }

                1 -> {
                    // Taps are ignored while isLoading is true or still has no value. Because
                    // isLoading is set to true before the request starts, a second tap during a
                    // request does nothing.
                    if (viewModelOf(fragment).isLoading.value == false) {
                        // The click is logged before validation, so taps that then fail a check
                        // are counted too.
                        AnalyticsReporter.logEvent(
                            ClickReportData(
                                r.v0(fragment), "registerBtn", "eventClickRegister", "register"
                            )
                        )
                        val account = fragment.requireView().findViewById<EditText>(R.id.etAccount)
                        val accountStr = account.text.toString()
                        val password = fragment.requireView().findViewById<EditText>(R.id.etPassword)
                        val passwordStr = password.text.toString()
                        // The checks run in order: empty account, then prefix and length, then
                        // empty password, short password and unticked agreement. For country 1,
                        // "912345678" passes, while "812345678" gets the invalid-number message.
                        if (accountStr.isEmpty()) {
                            r.U1(R.string.phone_number_null)
                        } else if (accountStr.startsWith(
                                when (fragment.country == 1) {
                                    true -> {
                                        "9"
                                    }

                                    else -> {
                                        "7"
                                    }
                                }
                            ) && accountStr.length >= (if (fragment.country == 1) 9 else 10)
                        ) {
                            if (passwordStr.isEmpty()) {
                                r.U1(R.string.password_not_null)
                            } else if (passwordStr.length < 6) {
                                r.V1(fragment.getString(R.string.password_at_least_6_digits))
                            } else if (fragment.requireView().findViewById<AppCompatCheckedTextView>(R.id.cbTip).isChecked.not()) {
                                r.U1(R.string.agree_not_checked)
                            } else {
                                viewModelOf(fragment).run {
                                    isLoading.value = true
                                    // The first lambda runs the registration, and the second
                                    // receives the failure and passes it to loginErrorFlow.
                                    asyncRequest({ registerFlow(this, accountStr, passwordStr) }, { loginErrorFlow(it, this) })
                                }
                            }
                        } else {
                            r.V1(fragment.getString(R.string.please_input_valid_mobile_number))
                        }
                    }
                }

                2 -> {
                    showPhoneStartDialog(fragment)
                }

                3 -> {
                    // Delegating to the prefix makes the arrow open the same dialog through kind
                    // 2.
                    fragment.requireView().findViewById<TextView>(R.id.tvPhonePrefix).performClick()
                }
            }
        }
    }

    /**
     * Kind 0 observes isLoading and kind 1 observes loginSuccess, matching observeLoginState.
     */
    class ObserverCallback(private val kind: Int, private val fragment: RegisterFragment) : Observer<Boolean> {
        override fun onChanged(value: Boolean) {
            when (kind) {
                0 -> {
                    // While a request runs, the progress bar shows and the label reads
                    // "registering"; otherwise the plain register label returns.
                    fragment.requireView().findViewById<ProgressBar>(R.id.pbRegister).visibility = if (value) View.VISIBLE else View.GONE
                    if (value) {
                        fragment.requireView().findViewById<TextView>(R.id.tvRegister).text = fragment.getString(R.string.registering)
                    } else {
                        fragment.requireView().findViewById<TextView>(R.id.tvRegister).text = fragment.getString(R.string.register)
                    }
                }

                1 -> {
                    // A false value and a detached fragment (no activity) are both ignored.
                    if (value) {
                        fragment.activity?.apply {
                            // The country used for this registration is passed to LanguageHelper
                            // before the login-state event is posted and MainActivity starts.
                            LanguageHelper.setCountry(fragment.country, true)
                            r.V1(this.getString(R.string.register_success))
                            LiveEventBus.get("user_login_state_changed", Boolean::class.javaObjectType).post(true)
                            MainActivity.start(this)
                            LiveEventBus.get("on_finish_main_activity", Boolean::class.javaObjectType).post(true)
                            // finish() comes last so the activity is still valid for the start
                            // call and the events posted before it.
                            finish()
                        }
                    }
                }
            }
        }
    }


    override fun getLayoutResId(): Int = R.layout.fragment_login_register_layout

    override fun onPause() {
        super.onPause()

        val pageId = r.v0(this)
        // If no registered page matches this fragment's page id, no upload task is posted.
        val page = PageRegistry.pages.find { it.pageId == pageId }
        page?.let {
            SafeRunner.postTask(PageUploadTask(it.pageId, it.pageName, it.pageType, null))
        }
    }

    override fun onResume() {
        super.onResume()
        // The page's id, name and type, plus its extra data map, are posted as a cache task each
        // time the fragment resumes.
        val pageInfo = r.x(this)
        val page = pageInfo.pageInfo
        // Posted to the big-data work thread, so the caching runs off the UI thread.
        SafeRunner.postTask(PageCacheTask(page.pageId, page.pageName, page.pageType, pageInfo.extDataMap))
    }

}
