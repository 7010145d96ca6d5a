package com.aldenex.tv.remote.control.any.forall

/**
 * App-wide flags kept in memory for the running process.
 */
object Constants {
    // Set by Codemindz_Activitypolicy when the policy is accepted.
    var IS_PRIVACY_POLICY_READ = false
}
