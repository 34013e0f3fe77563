/*
 * Builds the header of a hotel order list: a title above a segmented row of three order status
 * tabs. The caller owns the selected status and gets taps through onTabSelected. Nothing here
 * stores that state, so the highlight moves only when the caller passes a new selectedTab. Each
 * tab turns its status into a localized label and draws itself filled white when selected and
 * transparent otherwise.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.OrderStatus
import com.talterio.android.hktvmall.ui.theme.AppTheme
import androidx.compose.material3.MaterialTheme

@Composable
fun HotelOrderListTopbar(
	modifier: Modifier = Modifier,
	selectedTab: OrderStatus,
	onTabSelected: (OrderStatus) -> Unit
) {
	Column(
		modifier = modifier
			.fillMaxWidth()
			.background(Color.White)
			.padding(horizontal = 16.dp),
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		Text(
			text = stringResource(R.string.hotel_order_list_title),
			modifier = Modifier.padding(bottom = 12.dp),
			style = MaterialTheme.typography.displaySmall
		)
		SegmentedButtonRow(
			selectedTab = selectedTab,
			onTabSelected = onTabSelected
		)
		// Padding on an empty Spacer gives it a 12dp height, which leaves a gap below the tab row.
		Spacer(modifier = Modifier.padding(bottom = 12.dp))
	}
}

@Composable
private fun SegmentedButtonRow(
	selectedTab: OrderStatus,
	onTabSelected: (OrderStatus) -> Unit,
	modifier: Modifier = Modifier
) {
	// The 4dp inner padding and 4dp spacing let the grey rounded track show around and between the
	// buttons.
	Row(
		modifier = modifier
			.fillMaxWidth()
			.background(Color(0xFFF7F7F7), RoundedCornerShape(8.dp))
			.padding(4.dp),
		horizontalArrangement = Arrangement.spacedBy(4.dp)
	) {
		// This list sets the tabs' left-to-right order, and only statuses in it can appear
		// highlighted.
		val tabs = listOf(OrderStatus.CONFIRMED, OrderStatus.COMPLETED, OrderStatus.CANCELED)
		
		tabs.forEach { tab ->
			val isSelected = selectedTab == tab
			// With weight(1f) on each of the three buttons, they split the row width equally after
			// the two 4dp gaps.
			SegmentedButton(
				selected = isSelected,
				onClick = { onTabSelected(tab) },
				text = getTabDisplayName(tab),
				modifier = Modifier.weight(1f)
			)
		}
	}
}

@Composable
fun SegmentedButton(
	selected: Boolean,
	onClick: () -> Unit,
	text: String,
	modifier: Modifier = Modifier
) {
	val backgroundColor = if (selected) Color.White else Color.Transparent
	val textColor = if (selected) Color(0xFF1C1C25) else Color(0xFF8B8B8B)
	
	// The Text sets no color of its own, so it takes contentColor, which is grey for unselected
	// tabs and dark for the selected one.
	Button(
		onClick = onClick,
		modifier = modifier.height(34.dp),
		shape = RoundedCornerShape(6.dp),
		colors = ButtonDefaults.buttonColors(
			containerColor = backgroundColor,
			contentColor = textColor
		)
	) {
		Text(
			text = text,
			fontSize = 14.sp,
			fontWeight = FontWeight.Medium
		)
	}
}

@Composable
private fun getTabDisplayName(status: OrderStatus): String {
	// The when has no else branch, so adding an OrderStatus value stops this from compiling until
	// it gets a label.
	return when (status) {
		OrderStatus.CONFIRMED -> stringResource(R.string.hotel_order_status_confirmed)
		OrderStatus.COMPLETED -> stringResource(R.string.hotel_order_status_completed)
		OrderStatus.CANCELED -> stringResource(R.string.hotel_order_status_cancelled)
	}
}

/**
 * Each preview selects a different status so all three highlight states can be checked.
 */
@Preview(showBackground = true)
@Composable
private fun HotelOrderListTopbarPreview() {
	AppTheme {
		HotelOrderListTopbar(
			selectedTab = OrderStatus.CONFIRMED,
			onTabSelected = {}
		)
	}
}

@Preview(showBackground = true)
@Composable
private fun HotelOrderListTopbarCompletedPreview() {
	AppTheme {
		HotelOrderListTopbar(
			selectedTab = OrderStatus.COMPLETED,
			onTabSelected = {}
		)
	}
}

@Preview(showBackground = true)
@Composable
private fun HotelOrderListTopbarCanceledPreview() {
	AppTheme {
		HotelOrderListTopbar(
			selectedTab = OrderStatus.CANCELED,
			onTabSelected = {}
		)
	}
}
