/*
 * Base for fragments. Subclasses override onFragmentCreate and onFragmentResume, which run right
 * after the framework's own onCreate and onResume. Subclasses also get loader and message helpers
 * that forward to the host activity.
 */
package com.solsavan.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.BaseActivity

abstract class BaseFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onFragmentCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        onFragmentResume()
    }

    open fun onFragmentCreate(savedInstanceState: Bundle?) {}

    open fun onFragmentResume() {}

    open fun onPermissionReady() {}

    /**
     * These helpers act only when the host is a BaseActivity; under any other host, or while the
     * fragment is detached, they do nothing.
     */
    fun showLoader() {
        (activity as? BaseActivity)?.showProgress()
    }

    fun hideLoader() {
        (activity as? BaseActivity)?.dismissProgress()
    }

    fun hideProgress() = hideLoader()

    fun showMessage(message: String) {
        (activity as? BaseActivity)?.showMessage(message)
    }

    /**
     * showWarning and showErrorMessage show the same plain message as showMessage, and
     * hideProgress does the same as hideLoader.
     */
    fun showWarning(message: String) = showMessage(message)

    fun showErrorMessage(message: String) = showMessage(message)
}
