/*
 * Defines the view side of the My Play365 screen: showing a model and stopping the refresh
 * spinner.
 */
package net.belbetec.play365.my

import net.belbetec.core.Base365View
import net.belbetec.play365.my.model.MyPlay365ViewModel

interface MyPlay365Contract {

    interface Presenter

    interface View : Base365View {

        fun showView(model: MyPlay365ViewModel)

        fun hideSwipeRefresh()
    }

}
