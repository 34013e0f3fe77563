/*
 * Shows a customer chatroom's store detail screen: store image, name, a scrollable description, a
 * seven-day service-hours list with an open or closed status line, a switch bound to
 * isChatroomClosedByCustomer, and buttons for viewing users, opening store info and reporting. The
 * CustomerChatroomInfo first comes from the fragment arguments and is then replaced by each
 * emission of the view model's chatroomInfo, after which renderInfo redraws the screen. The view
 * model is taken from a CustomerChatroomFragment in the shared fragment manager when one exists,
 * so both screens observe the same state. Switch clicks start view model calls, and two result
 * LiveData drive a loading dialog, a toast and, on failure, a reset of the switch.
 */
package com.solnobex.android.groupchat.ui.chat.chatroominfo

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.transition.TransitionManager
import repository.CustomerChatApi
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatroomInfo
import com.solnobex.android.groupchat.data.models.customerchat.WeekdaySetting
import com.solnobex.android.groupchat.data.repository.CustomerChatRepository
import com.solnobex.android.groupchat.ui.base.BaseFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.CustomerChatroomFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.CustomerChatroomViewModel
import com.solnobex.android.groupchat.ui.dialog.GroupBottomSheetFragment
import com.solnobex.android.groupchat.ui.dialog.LoadingDialog
import com.solnobex.android.groupchat.utils.DeeplinkHandler
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.solnobex.android.groupchat.utils.MessageUtils
import com.solnobex.android.groupchat.utils.ServiceHoursUtils
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.createFactory
import com.solnobex.android.groupchat.utils.dpToPx
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import com.solnobex.android.groupchat.utils.showToast
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.utils.DeeplinkEnum
import com.solnobex.android.groupchat.data.models.chat.QuickActionType
import app.ui.binding.DetailScreenBinding
import app.resources.ChatsManager
import com.talterio.android.hktvmall.R
import com.solnobex.android.groupchat.utils.ImageLoader
import app.database.NetworkManager
import java.util.Calendar
import java.util.Locale

class CustomerChatroomInfoFragment : BaseFragment<DetailScreenBinding>() {

    companion object {
        /**
         * When chatroomInfo is null the "chatroomInfo" key is left out of the bundle, so onCreate
         * skips it and the screen starts with no info until the view model emits one.
         */
        fun newInstance(chatroomInfo: CustomerChatroomInfo?): CustomerChatroomInfoFragment {
            val fragment = CustomerChatroomInfoFragment()
            val args = Bundle()
            if (chatroomInfo != null) {
                args.putParcelable("chatroomInfo", chatroomInfo)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned in setupViewModel; updateButtons reads it directly, so any call before
     * setupViewModel would throw an uninitialized-property exception.
     */
    private lateinit var customerChatroomViewModel: CustomerChatroomViewModel
    /**
     * Starts as the argument copy and is overwritten by every chatroomInfo emission; all click
     * handlers read it at click time, so they pass nulls if no info has arrived yet.
     */
    private var chatroomInfo: CustomerChatroomInfo? = null
    /**
     * Tracks whether the service-hours content is shown; it starts false, so the first header tap
     * takes the show branch of toggleDetailLayout.
     */
    private var detailExpanded = false
    /**
     * One LoadingDialog instance is shared by both result observers, which show it on Loading and
     * dismiss it on any other result.
     */
    private lateinit var alertDialog: DialogFragment
    /**
     * Y position of the last ACTION_DOWN on the description; move events compare against it to
     * tell scroll direction.
     */
    private var lastTouchY = 0f

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DetailScreenBinding {
        return DetailScreenBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            if (it.containsKey("chatroomInfo")) {
                // API 33 and later use the typed getParcelable overload; older versions fall back
                // to the deprecated untyped one, which is why the suppression is needed there.
                chatroomInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable(
                        "chatroomInfo",
                        CustomerChatroomInfo::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelable("chatroomInfo")
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: setupClickListeners creates alertDialog before setupViewModel registers
        // the observers that show it, and setupViewModel assigns the view model before
        // updateButtons reads its storeGroups.
        setupClickListeners()
        setupViewModel()
        renderInfo()
        updateButtons()
    }

    private fun setupClickListeners() {
        alertDialog = LoadingDialog()

        binding.backButton.setOnSafeClickListener {
            // Pops the back stack of the fragment manager held by ChatsManager, not this
            // fragment's own manager; nothing happens when that reference is null or has been
            // cleared.
            ChatsManager.getInstance().fragmentManagerRef?.get()?.popBackStack()
        }

        binding.dateText.setOnSafeClickListener {
            MessageUtils.showReportSheet(
                childFragmentManager,
                ChatroomType.CUSTOMER,
                chatroomInfo?.store?.name,
                chatroomInfo?.chatroomId,
                callback = ReportResultListener()
            )
        }

        binding.ratingSection.headerLayout.setOnSafeClickListener {
            toggleDetailLayout()
        }

        // The drawable goes in the second, top slot, so the icon sits above the label text.
        binding.summary.leftLabel.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.ic_view_users,
            0,
            0
        )
        binding.summary.leftLabel.text = getString(R.string.view_users)
        binding.summary.leftLabel.setOnSafeClickListener {
            // Builds the user list sheet from the store code, store name and chatroom id as they
            // are at click time, passing null as the last argument.
            val bottomSheet = GroupBottomSheetFragment.newInstance(
                chatroomInfo?.store?.code,
                chatroomInfo?.store?.name,
                chatroomInfo?.chatroomId,
                null
            )
            bottomSheet.show(childFragmentManager, "ViewUserBottomSheetFragment")
        }

        binding.summary.rightLabel.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.ic_store_info,
            0,
            0
        )
        binding.summary.rightLabel.text = getString(R.string.store_info)
        binding.summary.rightLabel.setOnSafeClickListener {
            // The action URL embeds chatroomId in the CustomerChatroom deeplink path, so the
            // handler receives both the store code and a link back to this chatroom.
            DeeplinkHandler.handleActionUrl(
                QuickActionType.STORE,
                chatroomInfo?.store?.code,
                DeeplinkHandler.buildDeeplinkUrl("${DeeplinkEnum.CustomerChatroom.path}/${chatroomInfo?.chatroomId}")
            )
        }
        // Lets the TextView scroll its own text, which the touch listener below relies on through
        // canScrollVertically.
        binding.detailText.movementMethod = ScrollingMovementMethod.getInstance()
        // Keep the scroll gesture inside the description until it reaches its top or bottom edge
        binding.detailText.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                lastTouchY = motionEvent.y
                // Claims the gesture from the first touch so the parent does not start scrolling
                // before the direction is known.
                view.parent.requestDisallowInterceptTouchEvent(true)
            }

            if (motionEvent.action == MotionEvent.ACTION_MOVE) {
                // A finger moving up (lastTouchY 300, current y 250) asks for downward scrolling;
                // if the text cannot scroll further down, the parent gets the gesture back.
                // Because lastTouchY only updates on ACTION_DOWN, direction is measured from the
                // start of the gesture, not the previous move.
                if (lastTouchY > motionEvent.y && !binding.detailText.canScrollVertically(1)) {
                    binding.detailText.parent.requestDisallowInterceptTouchEvent(false)
                } else if (motionEvent.y > lastTouchY && !binding.detailText.canScrollVertically(-1)) {
                    binding.detailText.parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    binding.detailText.parent.requestDisallowInterceptTouchEvent(true)
                }
            }

            if (motionEvent.action == MotionEvent.ACTION_UP) {
                // Releases the claim at the end of each gesture so later touches elsewhere scroll
                // the parent normally.
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false lets the TextView and its movement method still handle the event, so
            // the text actually scrolls.
            false
        }
    }

    private fun setupViewModel() {
        val networkManager = NetworkManager.get(requireContext())
        val apiService = CustomerChatApi(networkManager)
        val repository = CustomerChatRepository(apiService)
        // Share the view model with the chatroom screen when it is present
        val ownerFragment = ChatsManager.getInstance().fragmentManagerRef?.get()?.let { fragmentManager ->
            FragmentNavigator.findFragment(fragmentManager, CustomerChatroomFragment::class.java)
        } ?: this
        // ViewModelProvider returns an existing CustomerChatroomViewModel for the owner if one
        // exists, so the freshly built repository and factory are only used when this is the first
        // request for that owner.
        customerChatroomViewModel = ViewModelProvider(
            ownerFragment,
            CustomerChatroomViewModel(repository).createFactory()
        ).get(CustomerChatroomViewModel::class.java)

        // Observing with viewLifecycleOwner stops updates when the view is destroyed, so binding
        // is not touched after onDestroyView.
        customerChatroomViewModel.chatroomInfo.observe(viewLifecycleOwner) { info ->
            chatroomInfo = info
            renderInfo()
        }

        // The emitted state is ignored; updateButtons rereads storeGroups.value itself.
        customerChatroomViewModel.storeGroups.observe(viewLifecycleOwner) { state ->
            updateButtons()
        }

        customerChatroomViewModel.chatroomUpdateLiveData.observe(viewLifecycleOwner) { result ->
            if (result is NetworkResult.Loading) {
                alertDialog.show(childFragmentManager, "LoadingDialog")
            } else if (result is NetworkResult.Success<*>) {
                Log.d("closeCustomerChatChatroom", "==== Success ====")
                alertDialog.dismiss()
                showToast(getString(R.string.update_success))
            } else {
                // On any non-Loading, non-Success result from chatroomUpdateLiveData the switch is
                // put back to checked.
                binding.priceSection.toggleSwitch.isChecked = true
                alertDialog.dismiss()
                showToast(getString(R.string.update_failed))
            }
        }

        customerChatroomViewModel.storeEventLiveData.observe(viewLifecycleOwner) { result ->
            if (result is NetworkResult.Loading) {
                alertDialog.show(childFragmentManager, "LoadingDialog")
            } else if (result is NetworkResult.Success<*>) {
                Log.d("openCustomerChatChatroom", "==== Success ====")
                alertDialog.dismiss()
                showToast(getString(R.string.update_success))
            } else {
                // On any non-Loading, non-Success result from storeEventLiveData the switch is put
                // back to unchecked, the opposite of the reset in the chatroomUpdateLiveData
                // observer.
                binding.priceSection.toggleSwitch.isChecked = false
                alertDialog.dismiss()
                showToast(getString(R.string.update_failed))
            }
        }
    }

    private fun toggleDetailLayout() {
        val root = binding.ratingSection.contentLayout
        val rootConstraintSet = ConstraintSet()
        // The constraints are captured before the visibility change and reapplied afterwards,
        // while beginDelayedTransition animates the layout change in between.
        rootConstraintSet.clone(root)
        TransitionManager.beginDelayedTransition(root)
        if (detailExpanded) {
            binding.ratingSection.contentLayout.visibility = View.GONE
            // The arrow icon rotates back to 0 degrees when collapsing and to 180 when expanding,
            // each over 200 ms.
            binding.ratingSection.iconView.animate()
                .rotation(0f)
                .setDuration(200)
                .start()
        } else {
            binding.ratingSection.contentLayout.visibility = View.VISIBLE
            binding.ratingSection.iconView.animate()
                .rotation(180f)
                .setDuration(200)
                .start()
        }
        rootConstraintSet.applyTo(root)
        // Flipped only after the layout change, so the branch above always acts on the state
        // before the tap.
        detailExpanded = !detailExpanded
    }

    private fun updateButtons() {
        // Example: storeGroups non-empty and store code empty gives only the view users label;
        // both present shows both labels with the space between them; neither hides the whole
        // summary.
        val hasAgencies = !customerChatroomViewModel.storeGroups.value.isNullOrEmpty()
        val hasStoreCode = !chatroomInfo?.store?.code.isNullOrEmpty()

        val showViewContacts = hasAgencies && !hasStoreCode
        val showStoreInfo = !hasAgencies && hasStoreCode
        val showBoth = hasAgencies && hasStoreCode

        // With neither flag set no branch matches, so the labels keep their previous visibility,
        // but the summary root is hidden below anyway.
        when {
            showStoreInfo -> {
                binding.summary.leftLabel.visibility = View.GONE
                binding.summary.rightLabel.visibility = View.VISIBLE
                binding.summary.space.visibility = View.GONE
            }
            showViewContacts -> {
                binding.summary.leftLabel.visibility = View.VISIBLE
                binding.summary.rightLabel.visibility = View.GONE
                binding.summary.space.visibility = View.GONE
            }
            showBoth -> {
                binding.summary.leftLabel.visibility = View.VISIBLE
                binding.summary.rightLabel.visibility = View.VISIBLE
                binding.summary.space.visibility = View.VISIBLE
            }
        }

        binding.summary.root.visibility = if (showViewContacts || showStoreInfo || showBoth) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun renderInfo() {
        // Loads the store image into shareButton at 120 dp square, falling back to the store
        // placeholder drawable.
        ImageLoader.load(
            binding.shareButton,
            chatroomInfo?.store?.imageUrl,
            R.drawable.ic_store_placeholder,
            width = dpToPx(120),
            height = dpToPx(120)
        )
        binding.nameText.text = chatroomInfo?.store?.name

        // Condition 1. Display description (if available)
        if (!chatroomInfo?.store?.description.isNullOrEmpty()) {
            binding.detailText.visibility = View.VISIBLE
            binding.detailText.text = chatroomInfo?.store?.description
        } else {
            binding.detailText.visibility = View.GONE
        }

        // Condition 2. Display operation hours (if available)
        val config = chatroomInfo?.store?.serviceHoursSetting
        val weekdaySettings: List<WeekdaySetting>? = config?.currentWeekdaySettings

        // The whole service-hours section is hidden when the store has no current weekday
        // settings.
        if (!weekdaySettings.isNullOrEmpty()) {
            binding.ratingSection.root.visibility = View.VISIBLE

            // The settings are passed through ServiceHoursUtils.normalizeSettings before rows are
            // built; renderWeekdayRows both fills the list and returns today's setting and the
            // next opening setting.
            val sortedSettings = ServiceHoursUtils.normalizeSettings(weekdaySettings)
            val (currentDay: WeekdaySetting?, nextOpen: WeekdaySetting?) = renderWeekdayRows(sortedSettings)

            // Missing minutes count as 0, so a setting of 9 to 18 with no minutes is checked as
            // 9:00 to 18:00.
            if (Util.isWithinTimeRange(
                    currentDay?.startHour,
                    currentDay?.startMinute ?: 0,
                    currentDay?.endHour, currentDay?.endMinute ?: 0)) {

                // With no end hour there is no closing time to show, so the status line is hidden.
                if (currentDay?.endHour == null) {
                    binding.ratingSection.subtitleView.visibility = View.GONE
                } else {
                    val closingPrefix = getString(R.string.open_now)
                    val closingSuffix = getString(R.string.closing_at, formatTime(currentDay.endHour, currentDay.endMinute ?: 0))

                    // Only the open prefix is coloured with status_open; the closing-time suffix
                    // keeps the default colour.
                    binding.ratingSection.subtitleView.text = highlightText(
                        closingPrefix + closingSuffix,
                        closingPrefix,
                        ContextCompat.getColor(requireContext(), R.color.status_open)
                    )
                }


            } else if (nextOpen?.startHour != null) {
                val nextOpenPrefix = getString(R.string.closed_now)
                // localizeDayOfWeek returns an empty day label when the next opening falls on the
                // current weekday, so the text reads as opening later today.
                val day = localizeDayOfWeek(nextOpen.dayOfWeek)
                val nextOpenSuffix = getString(R.string.next_open_at, day, formatTime(nextOpen.startHour, nextOpen.startMinute ?: 0))

                binding.ratingSection.subtitleView.text = highlightText(
                    nextOpenPrefix + nextOpenSuffix,
                    nextOpenPrefix,
                    ContextCompat.getColor(requireContext(), R.color.status_closed)
                )
            } else {
                // Closed with no known next opening: the status line is hidden rather than showing
                // an incomplete message.
                binding.ratingSection.subtitleView.visibility = View.GONE
            }

        } else {
            // Condition 3. Nothing for Operation Hour
            binding.ratingSection.root.visibility = View.GONE
        }

        // A null isChatroomClosedByCustomer hides the switch section; any non-null value shows it
        // with that checked state.
        if (chatroomInfo?.isChatroomClosedByCustomer == null) {
            binding.priceSection.root.visibility = View.GONE
        } else {
            binding.priceSection.root.visibility = View.VISIBLE
            binding.priceSection.toggleSwitch.isChecked = chatroomInfo?.isChatroomClosedByCustomer!!
        }
        // Registered again on each renderInfo run, replacing the earlier listener. By the time it
        // runs, isChecked already holds the new state: checked calls fetchChatroomDetail and
        // unchecked calls fetchChatroomUnread. Nothing is sent when chatroomId is null.
        binding.priceSection.toggleSwitch.setOnSafeClickListener {
            Log.d("switchToggle", binding.priceSection.toggleSwitch.isChecked.toString())

            chatroomInfo?.chatroomId?.toLong()?.let { cid ->
                if (binding.priceSection.toggleSwitch.isChecked) {
                    customerChatroomViewModel.fetchChatroomDetail(cid)
                } else {
                    customerChatroomViewModel.fetchChatroomUnread(cid)
                }
            }
        }
    }

    private fun localizeDayOfWeek(dayOfWeek: String?): String? =
        when (dayOfWeek?.uppercase(Locale.ENGLISH)) {
            // Compares the uppercased English name with the value Util.getHongKongWeekday()
            // returns; a match yields an empty string.
            Util.getHongKongWeekday() -> ""
            else -> {
                if (dayOfWeek !== null)
                    // Any other non-null day name is turned into a localized name through
                    // ServiceHoursUtils; null stays null.
                    with(ServiceHoursUtils) { dayOfWeek.getLocalizedDayName(requireContext()) }
                else
                    null
            }
        }

    // Weekday stack ui renderer with highlight
    private fun renderWeekdayRows(settings: List<WeekdaySetting>?): Pair<WeekdaySetting?, WeekdaySetting?> {
        // Clears earlier rows first, because renderInfo runs again on every chatroomInfo emission
        // and would otherwise stack duplicate weeks.
        binding.ratingSection.footerLayout.removeAllViews()

        var currentDay: WeekdaySetting? = null
        var nextOpen : WeekdaySetting? = null

        // Current time as minutes since midnight in the Hong Kong calendar, e.g. 14:30 gives 870.
        val nowMinutes = ServiceHoursUtils.toMinutesOfDay(ServiceHoursUtils.getHongKongCalendar())

        for (i in 0 until 7) {
            // Row i is the day i days after today, so the list always starts with today and covers
            // the next seven days in order.
            val dayCal = ServiceHoursUtils.getHongKongCalendar().apply {
                add(Calendar.DAY_OF_YEAR, i)
            }
            val dayNumber = dayCal.get(Calendar.DAY_OF_WEEK)

            // Picks the first setting whose dayOfWeek maps, through getWeekdayIndexes, to this
            // day's Calendar.DAY_OF_WEEK; days without a match show the customerchatroomhour text.
            val setting = settings?.firstOrNull {
                ServiceHoursUtils.getWeekdayIndexes()[it.dayOfWeek] == dayNumber
            }

            val rowView = LayoutInflater.from(context)
                .inflate(R.layout.content_operation_row, binding.ratingSection.footerLayout, false)

            val tvDay = rowView.findViewById<AppCompatTextView>(R.id.tv_weekday)!!
            val tvHours = rowView.findViewById<AppCompatTextView>(R.id.tv_service_hours)!!
            val dayLabel = setting?.dayOfWeek?.let { with(ServiceHoursUtils) { it.getLocalizedDayName(requireContext()) } }
            tvDay.text = dayLabel
            tvHours.text = if (setting?.startHour != null && setting.endHour != null)
                "${formatTime(setting.startHour, setting.startMinute ?: 0)} -" +
                        " ${formatTime(setting.endHour, setting.endMinute ?: 0)}"
            else
                getString(R.string.customerchatroomhour)

            // A setting without a start counts as minute 0, which can never exceed nowMinutes, so
            // such a day is never taken as today's next opening.
            val startMinutes = (setting?.startHour ?: 0) * 60 + (setting?.startMinute ?: 0)
            // Today is bolded and set as currentDay only when it has both start and end hours.
            // Example at 14:30 (870): hours 9:00 to 18:00 give startMinutes 540, so currentDay is
            // set but nextOpen is not; hours 16:00 to 20:00 give 960, so today is also nextOpen.
            if (i == 0) {
                if (setting?.startHour != null && setting.endHour != null) {
                    // Today has service hours
                    tvDay.setTypeface(tvDay.typeface, Typeface.BOLD) // Make today highlight
                    tvHours.setTypeface(tvDay.typeface, Typeface.BOLD)

                    tvDay.setTextColor(requireContext().getColor(R.color.today_highlight))
                    tvHours.setTextColor(requireContext().getColor(R.color.today_highlight))

                    currentDay = setting // To Display Opening Day time range
                }

                // Today's opening time is still ahead
                if (startMinutes > nowMinutes) {
                    nextOpen = setting
                }
            } else {
                // For later days, the first day with both hours becomes nextOpen, unless today
                // already claimed it.
                if (setting?.startHour != null && setting.endHour != null) {
                    if (nextOpen == null) {
                        nextOpen = setting
                    }
                }
            }

            binding.ratingSection.footerLayout.addView(rowView)
        }

        // The first value is today's setting when it has full hours, the second the earliest
        // opening still ahead; either may be null.
        return Pair(currentDay, nextOpen)
    }

    private fun highlightText(fullText: String, target: String, color: Int): SpannableString {
        val spannable = SpannableString(fullText)
        // The span covers the first occurrence only; if target is not found the text is returned
        // without colour.
        val start = fullText.indexOf(target)
        if (start >= 0) {
            spannable.setSpan(
                ForegroundColorSpan(color),
                start,
                start + target.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    fun formatTime(hour: Int?, minute: Int?): String? {
        if (hour != null && minute != null) {
            // Minutes are zero-padded and hours are not, so (9, 5) gives 9:05 and (18, 30) gives
            // 18:30; a null hour or minute gives null.
            return String.format("%d:%02d", hour, minute)
        }
        return null
    }

    override fun statusBarColor() = ContextCompat.getColor(requireContext(), R.color.status_bar)

    override fun hasSystemBarsStyle() = true
}
