/*
 * Abstract activity that asks for fine and coarse location permissions, then checks the device's
 * location settings and reports the outcome through two stored callbacks. requestPermission saves
 * the callbacks and starts the AndPermission request; a grant leads to checkLocationSettings, a
 * refusal to onDenied. That check calls onDenied at once when Google Play services is unavailable.
 * Otherwise it hands the settings client's result to listeners built with this activity.
 * onActivityResult ends the flow for request code 2457: RESULT_OK requests a location through
 * LocationFetcher and calls onGranted, and any other result calls onDenied.
 */
package com.x1262880469.bpo.thirdsdk.location

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import app.location.LocationFetcher
import app.location.LocationSettingsFailureListener
import app.location.LocationSettingsSuccessListener
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.x1262880469.bpo.App
import com.x1262880469.bpo.base.BaseActivity
import com.yanzhenjie.permission.AndPermission

abstract class LocationActivity : BaseActivity() {
    var onGranted: (() -> Unit)? = null
    var onDenied: (() -> Unit)? = null

    companion object {
        /**
         * Declared as an extension in the companion, so inside the class it is called as if it
         * were a member, as the permission grant handler does.
         */
        fun LocationActivity.checkLocationSettings() {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(App.instance) != ConnectionResult.SUCCESS) {
                // 设备上没有 Google Play 服务
                this.onDenied?.invoke()
            } else {
                // 插上了 Google Play 服务
                LocationServices.getSettingsClient(this)
                    .checkLocationSettings(LocationSettingsRequest.Builder().addLocationRequest(LocationFetcher.locationRequest).build())
                    .addOnSuccessListener(LocationSettingsSuccessListener(this))
                    .addOnFailureListener(LocationSettingsFailureListener(this))
            }
        }
    }

    /**
     * Asks for the location permissions; once granted, the location settings check decides between
     * [onGranted] (a fix is requested) and [onDenied].
     */
    fun requestPermission(onGranted: () -> Unit, onDenied: () -> Unit) {
        // Kept in fields because the outcome may arrive later, in onActivityResult, after this
        // call has returned.
        this.onGranted = onGranted
        this.onDenied = onDenied
        AndPermission.with(this)
            .runtime()
            .permission(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
            .onGranted { checkLocationSettings() }
            .onDenied { this.onDenied?.invoke() }
            .start()
    }

    @SuppressLint("MissingPermission")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes only get the superclass handling.
        if (requestCode == 2457) {
            if (resultCode == Activity.RESULT_OK) {
                LocationFetcher.requestLocation()
                this.onGranted?.invoke()
            } else {
                this.onDenied?.invoke()
            }
        }
    }
}
