package lib.core.core.navigation

import android.content.Context
import android.content.Intent

object ActivityJumper {

    fun startActivity(context: Context, clazz: Class<*>) {
        context.startActivity(Intent(context, clazz))
    }
}
