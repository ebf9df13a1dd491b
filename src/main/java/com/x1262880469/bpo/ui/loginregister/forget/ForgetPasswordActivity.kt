/*
 * Collects a phone number and a new password, checks them on the device and passes them to
 * ForgetPasswordViewModel.forgetPassword. initView reads the country once and from it sets the
 * prefix label, the digit limit (9 or 10) and the required first digit, which the input watcher
 * and the submit check both use. Both the prefix label and the drop icon open
 * ChoosePhoneStartDialog, placed relative to the icon's position on screen. observeLoginState ties
 * the progress bar to isLoading and closes the screen once resetSuccess turns true.
 */
package com.x1262880469.bpo.ui.loginregister.forget

import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.lifecycle.Observer
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmActivity
import com.x1262880469.bpo.ui.loginregister.ChoosePhoneStartDialog
import app.ui.binding.PhoneInputWatcher
import app.language.LanguageHelper
import lib.app.core.ui.login.PasswordInputFilter as NoEmojiInputFilter
import app.login.forget.AccountInputUpdater
import app.login.forget.ForgetPasswordViewModel
import app.login.forget.RotateDropIconAction
import kotlinx.android.synthetic.main.layout_forget_password.*
import l0.w.r

class ForgetPasswordActivity : BaseVmActivity<ForgetPasswordViewModel>() {

    private var phoneDialog: ChoosePhoneStartDialog? = null
    override fun viewModelClass() = ForgetPasswordViewModel::class.java
    override fun getLayoutResId() = R.layout.layout_forget_password
    /**
     * Country code for the form: it is 1 unless LanguageHelper returns something other than -1.
     * Only 1 and 2 change the prefix label, and any value other than 1 gets the 10-digit limit.
     */
    var country = 1
    override fun initView() {
        if (LanguageHelper.getCountryType() != -1) {
            country = LanguageHelper.getCountryType()
        }

        if (country == 1) {
            tvPhonePrefix.text = getString(R.string.text_code_azerbaijan)
        } else if (country == 2) {
            tvPhonePrefix.text = getString(R.string.text_code_russia)
        }

        etAccount.filters =
                arrayOf<InputFilter>(object : InputFilter.LengthFilter(if (country == 1) 9 else 10) {})
        // 号码未以当前国家号段开头时返回 true
        etAccount.addTextChangedListener(
                PhoneInputWatcher(this, etAccount, phoneNumberVerifier = {
                    when (country) {
                        1 -> {
                            return@PhoneInputWatcher !it.startsWith("9")
                        }
                        2 -> {
                            return@PhoneInputWatcher !it.startsWith("7")
                        }
                        else -> {
                            return@PhoneInputWatcher !it.startsWith("9")
                        }
                    }
                })
        )
        r.P1(this, false)
        tvBack.setOnClickListener {
            finish()
        }
        // Together with the minimum checked on submit, this keeps passwords between 6 and 12
        // characters.
        etPassword.filters = arrayOf<InputFilter>(NoEmojiInputFilter(), InputFilter.LengthFilter(12))
        cbPassword.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
        llForgetPasswordSubmit.setOnClickListener {
            // Comparing with false means a null isLoading also blocks the click, so a submit goes
            // through only after the view model has set isLoading to false.
            if (viewModel.isLoading.value != false) {
                return@setOnClickListener
            }
            val account = etAccount.text.toString()
            val password = etPassword.text.toString()

            if (account.isEmpty()) {
                r.U1(R.string.text_enter_the_account_hint)
                return@setOnClickListener
            }

            // etAccount is capped at 9 or 10 characters, so this length test demands exactly that
            // many. For country 1, 912345678 passes and 91234567 fails; for other countries,
            // 7123456789 passes. The checks run in order and the first failure ends the click.
            if (!account.startsWith(if (country == 1) "9" else "7") || account.length < if (country == 1) 9 else 10) {
                r.V1(getString(R.string.please_input_valid_mobile_number))
                return@setOnClickListener
            }
            if (password.isEmpty()) {
                r.U1(R.string.text_enter_the_password_hint)
                return@setOnClickListener
            }

            if (password.length < 6) {
                r.V1(getString(R.string.password_at_least_6_digits))
                return@setOnClickListener
            }
            viewModel.forgetPassword(account, password)
        }
        tvPhonePrefix.setOnClickListener {
            showCountryDialog()
        }
        iv_drop.setOnClickListener {
            tvPhonePrefix.performClick()
        }

    }

    /**
     * Rotates the drop icon before the dialog is shown, and hands this activity to
     * RotateDropIconAction and AccountInputUpdater. An icon at (300, 800) that is 40x40 gives x =
     * 300 - 20 - 5 = 275 and y = 800 - 40 - 20 = 740. Each call replaces phoneDialog with a new
     * dialog.
     */
    private fun showCountryDialog() {
        iv_drop.animate().rotation(180f).start()
        val location = IntArray(2) // 创建一个大小为2的整型数组，用于保存X和Y的值
        iv_drop.getLocationOnScreen(location)
        phoneDialog = ChoosePhoneStartDialog(
                true, country, location[0] - iv_drop.width / 2 - 5,
                location[1] - iv_drop.height - 20
        )
        phoneDialog?.showDialog(supportFragmentManager, RotateDropIconAction(this), AccountInputUpdater(this))
    }

    override fun observeLoginState() {
        super.observeLoginState()
        viewModel.isLoading.observe(this, Observer {
            pbForgetPassword.visibility = if (it) View.VISIBLE else View.GONE
        })
        // A false resetSuccess is ignored; only true leaves the screen.
        viewModel.resetSuccess.observe(this, Observer {
            if (it) {
                r.U1(R.string.text_reset_password_success)
                finish()
            }
        })
    }
}
