package net.belbetec.api.domain.recommendation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.common.Item;

/**
 * Gson model for a recommendation reply: an items list and a head block with link, id, poster,
 * itype and title.
 */
public class GetRecommendationResponse extends BaseResponse {
	
	@Expose
	@SerializedName("items")
	public List<Item> items;

	@Expose
	@SerializedName("head")
	public Head head;

	public void setItems(final List<Item> items) {
		this.items = items;
	}

	public void setHead(final Head head) {
		this.head = head;
	}

	/**
	 * A missing or null "items" in the JSON gives an empty list, so callers need no null check.
	 */
	public List<Item> getItems() {
		return items == null ? Collections.<Item>emptyList() : items;
	}

	@Override
	public Head getHead() {
		return head;
	}

	public static class Head {
		@Expose
		@SerializedName("link")
		public String link;

		@Expose
		@SerializedName("id")
		public String id;

		/**
		 * Typed Object, so Gson keeps whatever JSON shape arrives here: a map, a list, a string, a
		 * number or a boolean.
		 */
		@Expose
		@SerializedName("poster")
		public Object poster;

		/**
		 * The JSON key "itype" fills the field named type.
		 */
		@Expose
		@SerializedName("itype")
		public String type;

		@Expose
		@SerializedName("title")
		public String title;
	}
}
