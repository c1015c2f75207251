// Stand-in for the maker's permission annotation: marks a function that needs these permissions.
package com.songbai.permission

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Permission(val permissions: Array<String>)
