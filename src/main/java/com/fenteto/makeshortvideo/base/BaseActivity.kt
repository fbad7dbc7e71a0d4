/*
 * Base screen that inflates `layoutId` in `onCreate`, runs `init` once on the first `onResume`,
 * and drives a runtime-permission loop through EasyPermissions. `requestPermissions` stores the
 * array so that every later re-request reuses it: after a denial, after the rationale is accepted,
 * or on return from the settings screen (request code 10001). System results go through
 * `onRequestPermissionsResult` to EasyPermissions, which then calls the granted or denied
 * callbacks here.
 */
package com.fenteto.makeshortvideo.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

open class BaseActivity : AppCompatActivity(), View.OnClickListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    /**
     * Set after the first `init` call, so `init` is not run again when the screen returns to the
     * foreground.
     */
    private var created = false

    /**
     * Subclasses must assign this before `super.onCreate`, because `onCreate` passes it straight
     * to `setContentView`.
     */
    var layoutId = 0

    override fun onClick(v: View?) {
    }

    open fun init(context: Context, activity: Activity) {
        BarUtils.setStatusBarLightMode(activity, true)
    }

    //添加监听器
    fun addClick(vararg views: View) {
        for (view in views) {
            view.setOnClickListener(this)
        }
    }

    /**
     * 需要申请的权限
     */
    private var perms = arrayOf<String>()

    /**
     * 请求权限
     */
    fun requestPermissions(perms: Array<String>) {
        // Kept so the denial, rationale and settings-return paths can ask for the same set again.
        this.perms = perms
        EasyPermissions.requestPermissions(this, "请授予必需权限以正常使用功能", 123, *perms)
    }

    /**
     * 授权成功
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * 权限被拒绝，被永久拒绝时引导到设置页
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Asking again is only of use while the system can still show its dialog.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms))
            EasyPermissions.requestPermissions(this, "请授予必需权限以正常使用功能", 123, *this.perms)
        // Once any permission is permanently denied, the user is sent to app settings; code 10001
        // is matched in `onActivityResult` to ask again on return.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            val builder = AppSettingsDialog.Builder(this)
            builder.setTitle("必需权限申请被拒绝")
            builder.setRationale("请授予必需权限以正常使用功能")
            builder.setRequestCode(10001)
            builder.build().show()
        }
    }

    override fun onRationaleDenied(requestCode: Int) {
        // Declining the rationale closes the screen, since it cannot work without the permissions.
        finish()
    }

    override fun onRationaleAccepted(requestCode: Int) {
        EasyPermissions.requestPermissions(this, "请授予必需权限以正常使用功能", 123, *perms)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10001) {
            EasyPermissions.requestPermissions(this, "请授予必需权限以正常使用功能", 123, *perms)
        }
    }

    /**
     * 接收授予权限结果
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This forward is what makes EasyPermissions call `onPermissionsGranted` or
        // `onPermissionsDenied`.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        if (!created) {
            init(this, this)
            created = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
    }
}
