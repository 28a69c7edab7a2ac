// Replacement of anko's View.find (not served): the view of the given id, cast to its type.
package org.jetbrains.anko

import android.view.View

inline fun <reified T : View> View.find(id: Int): T = findViewById<T>(id) as T
