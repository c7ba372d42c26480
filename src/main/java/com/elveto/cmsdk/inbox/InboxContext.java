package com.elveto.cmsdk.inbox;

import android.os.Parcel;
import android.os.Parcelable;

import com.elveto.cmsdk.dao.inbox.Message;

import java.util.ArrayList;

/**
 * Inbox context is used to get messages and update/view its properties (isLastPage, newerPage ...)
 */
public class InboxContext implements Parcelable {
  private ArrayList<Message> messages = new ArrayList<>();
  private boolean isLastPage = false;
  private boolean hasNewerPage = false;
  private boolean isNew;

  public InboxContext() {
    super();
  }

  /**
   * Reads back the messages and then three int flags in the order writeToParcel writes them; any
   * value other than 1 reads as false.
   */
  public InboxContext(Parcel in) {
    this.messages = new ArrayList<>();
    in.readTypedList(this.messages, Message.CREATOR);
    this.isNew = in.readInt() == 1;
    this.isLastPage = in.readInt() == 1;
    this.hasNewerPage = in.readInt() == 1;
  }

  /**
   * Gets the list of  {@link Message}
   * @return the list of Message items
   */
  public ArrayList<com.elveto.cmsdk.dao.inbox.Message> getMessages() {
    return messages;
  }

  /**
   * Sets the list of {@link Message} items
   * @param messages the list of {@link Message}
   */
  public void setMessages(ArrayList<com.elveto.cmsdk.dao.inbox.Message> messages) {
    // Null is accepted; size, isEmpty and getItem treat it as an empty list.
    this.messages = messages;
  }

  /**
   * Gets the current value of is new flag
   * @return the is new flag
   */
  public boolean isNew() {
    return isNew;
  }

  /**
   * Sets the current value of is new flag
   * @param isNew new value
   */
  public void setNew(boolean isNew) {
    this.isNew = isNew;
  }

  /**
   * Evaluates if the current object is the last page of the messages in the inbox
   * @return true in case this object context represents the last messages in the inbox
   */
  public boolean isLastPage() {
    return isLastPage;
  }

  /**
   * Set the value of isLastPage flag
   * @param isLastPage new value for
   */
  public void setLastPage(boolean isLastPage) {
    this.isLastPage = isLastPage;
  }

  /**
   * Does this contexts has newer items than the ones on this context.
   * @return true if newer items are available, false otherwise
   */
  public boolean hasNewerPage() {
    return hasNewerPage;
  }

  /**
   * Sets if the inbox has newer elements.
   * @param hasNewerPage new value
   */
  public void setHasNewerPage(boolean hasNewerPage) {
    this.hasNewerPage = hasNewerPage;
  }

  /**
   * Gets the number of items in this context
   * @return the number of messages, 0 if messages is null
   */
  public int size() {
    return messages == null ? 0 : messages.size();
  }

  /**
   * Does this context contains messages
   * @return true if messages is null or size is 0, false otherwise
   */
  public boolean isEmpty() {
    return size() == 0;
  }

  /**
   * Get a {@link Message} given it position
   * @param position message position
   * @return the message or null if position i< 0 or position >= inboxentry size
   */
  public Message getItem(int position) {
    // Out-of-range positions return null instead of throwing, which also covers a null list
    // because size is then 0.
    if(position < 0 || position >= size()) {
      return null;
    }
    return messages.get(position);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Write order must match the Parcel constructor: messages, then isNew, isLastPage and
    // hasNewerPage.
    dest.writeTypedList(this.messages);
    dest.writeInt(this.isNew ? 1 : 0);
    dest.writeInt(this.isLastPage ? 1 : 0);
    dest.writeInt(this.hasNewerPage ? 1 : 0);
  }

  public static final Parcelable.Creator<InboxContext> CREATOR = new Parcelable.Creator<InboxContext>() {
    @Override
    public InboxContext createFromParcel(Parcel source) {
      return new InboxContext(source);
    }

    @Override
    public InboxContext[] newArray(int size) {
      return new InboxContext[size];
    }
  };
}
