/*
 * Base screen that fixes the order in which subclasses are set up and wraps runtime permission
 * requests. onCreate sets the layout from getLayoutId, then calls initView before initData,
 * applies a full-screen bar style and registers the activity with ExitAPPUtil. requestPermission
 * either reports success at once or asks through EasyPermissions. The system result is then
 * forwarded back to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied.
 * Those map to the overridable onPermissionSuccess and onPermissionFail hooks.
 */
package com.pelbevan.crmcaller.a_kotlin.net.ui.base

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.pelbevan.crmcaller.R
import com.pelbevan.crmcaller.a_kotlin.utils.ExitAPPUtil
import com.gyf.immersionbar.ImmersionBar

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

abstract class BaseActivity : AppCompatActivity(),  EasyPermissions.PermissionCallbacks {
    companion object {
        // 请求码，唯一标识即可
        const val PERMISSION_CODE = 1
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before initView so that subclasses can find their views, and
        // initData only runs once those views exist.
        setContentView(getLayoutId())
        initView()
        initData()
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .fullScreen(true)
                .init()
        ExitAPPUtil().addActivity(this)
    }
    protected fun  startActivity(z:Class<*>){
        val intent =Intent(applicationContext,z)
        startActivity(intent)
    }
    protected fun showToast(msg:String){
        Toast.makeText(applicationContext,msg,Toast.LENGTH_SHORT).show()

    }

    protected fun requestPermission(permission: Array<String>) {
        // When every listed permission is already granted, the success hook runs synchronously and
        // no dialog is shown.
        if (EasyPermissions.hasPermissions(this, *permission)) {
            // 有权限
            onPermissionSuccess()
        } else {
            // 权限申请
            EasyPermissions.requestPermissions(
                this,
                "为了正常使用，需要获取以下权限",
                PERMISSION_CODE,
               *permission
            )
        }
    }

    /**
     * 权限申请成功后调用的方法
     * 其他需要在权限成功后调用的后续方法可在此方法中实现
     */
    protected open fun onPermissionSuccess() {

    }

    /**
     * 权限申请失败后执行的操作
     */
    protected open fun onPermissionFail() {

    }

    /**
     * @param requestCode  权限请求的 int 常量。
     * @param permissions  请求的权限
     * @param grantResults 响应请求允许或拒绝的结果。
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result here is what lets EasyPermissions call the granted or denied
        // callbacks below; without it neither hook fires.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 同意授权后回调
     * @param requestCode
     * @param perms
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Called once the requested set is granted, so success code runs on both the immediate
        // path and the dialog path.
        onPermissionSuccess()
    }

    /**
     * 拒绝授权回调
     * @param requestCode
     * @param perms
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A permission that is permanently denied cannot be requested again, so the settings
        // dialog is shown instead, and onPermissionFail is not called in that case.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // 用户选择了拒绝且不再提示，我们可以引导用户至设置页手动授权
            AppSettingsDialog.Builder(this).build().show();
        } else {
            // 权限申请失败
            onPermissionFail();
        }
    }

    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun  initData()
}
