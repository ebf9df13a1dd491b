/*
 * Hosts the login and register fragments as two tabs in a ViewPager, animates entry and exit, and
 * forwards activity results to the social login platform.
 */
package com.x1262880469.bpo.ui.loginregister

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmActivity
import com.x1262880469.bpo.base.BaseVmFragment
import kotlinx.android.synthetic.main.ac_loginregister.*
import app.ui.pager.TabPagerAdapter
import lib.app.core.social.login.SocialLoginUtils
import app.login.LoginBaseTask
import l0.w.r

internal class LoginRegisterActivity : BaseVmActivity<LoginBaseTask>() {

    override fun getLayoutResId(): Int = R.layout.ac_loginregister

    override fun viewModelClass(): Class<LoginBaseTask> =
        LoginBaseTask::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Entry animation. finish plays the matching exit pair, so every close animates out,
        // including the ivBack tap and LoginFragment finishing after login.
        overridePendingTransition(R.anim.ac_anim_bnp_in, R.anim.ac_anim_stable_out)
    }

    override fun initView() {
        r.P1(this, false)
        // Labels match fragments by position: str_118 for LoginFragment and str_190 for
        // RegisterFragment.
        val frags = arrayListOf<BaseVmFragment<*>>(LoginFragment.newInstance(), RegisterFragment.newInstance())
        val tabLabels = arrayListOf(
            getString(R.string.str_118),
            getString(R.string.str_190)
        )
        viewPager.adapter =
            TabPagerAdapter(this.supportFragmentManager, frags, tabLabels)
        tabLayout.setupWithViewPager(viewPager)
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@LoginRegisterActivity.finish()
            }
        })
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.ac_anim_stable_in, R.anim.ac_anim_bnp_out)
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to the same SocialLoginUtils.platform object that
        // LoginFragment.loginWithPlatform starts from; nothing happens when it is null.
        val platform = SocialLoginUtils.platform
        platform?.onActivityResult(requestCode, resultCode, data)
    }

}
