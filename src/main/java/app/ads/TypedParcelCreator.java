/*
 * Decodes thirteen parcel types with one Parcelable.Creator, whose type number picks both the
 * class built and the array allocated. Each createFromParcel case gets the object's end bound from
 * ParcelReader.validateHeader and loops over field headers. It dispatches on the field id to a
 * typed ParcelReader read, skips unknown ids, and finishes with ensureAtEnd. Fields missing from
 * the parcel keep their zero, false or null defaults, and a repeated id overwrites the earlier
 * value. Nested objects are decoded through the CREATOR of their own class.
 */
package app.ads;

import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import parceling.ParcelReader;

public final class TypedParcelCreator implements Parcelable.Creator {
	/**
	 * Fixed per instance. Values 0 to 11 name specific classes, and any other value, negatives
	 * included, falls to IntWrapperParcel in both methods, so newArray and createFromParcel always
	 * pick the same class.
	 */
	public final int type;
	public TypedParcelCreator(int type) {
		this.type = type;
	}
	/**
	 * Allocates an array of nulls of the chosen class; for example, type 9 with size 3 gives a
	 * SizeParcel[3] for Parcel to fill when reading typed arrays.
	 */
	@Override
	public final Object[] newArray(int size) {
		switch (this.type) {
			case 0:
				return new StringPairParcel[size];
			case 1:
				return new IntHolderParcel[size];
			case 2:
				return new ErrorInfoParcel[size];
			case 3:
				return new NamedValueParcel[size];
			case 4:
				return new RequestWrapperParcel[size];
			case 5:
				return new IntPairParcel[size];
			case 6:
				return new StringParcel[size];
			case 7:
				return new FlagsParcel[size];
			case 8:
				return new RequestParcel[size];
			case 9:
				return new SizeParcel[size];
			case 10:
				return new TimedEntryParcel[size];
			case 11:
				return new EventParcel[size];
			default:
				return new IntWrapperParcel[size];
		}
	}
	/**
	 * Reads from the parcel's current position. In every case the field loop stops once
	 * dataPosition reaches or passes the bound from validateHeader, and ensureAtEnd then checks
	 * the position against that bound.
	 */
	@Override
	public final Object createFromParcel(Parcel parcel) {
		switch (this.type) {
			case 0: {
				// The result marks where this object's data ends and serves as the loop bound
				// below.
				int end = ParcelReader.validateHeader(parcel);
				String field1 = null;
				String field2 = null;
				while (parcel.dataPosition() < end) {
					int header = parcel.readInt();
					// The cast keeps only the low 16 bits as the field id, so a header of
					// 0x00080002 gives id 2; the full header is still passed to the readers.
					char fieldId = (char) header;
					if (fieldId != 1) {
						if (fieldId != 2) {
							// Unknown ids are skipped using the full header rather than rejected,
							// so a parcel carrying extra fields still decodes.
							ParcelReader.skipField(parcel, header);
						} else {
							field2 = ParcelReader.readString(parcel, header);
						}
					} else {
						field1 = ParcelReader.readString(parcel, header);
					}
				}
				ParcelReader.ensureAtEnd(parcel, end);
				// A parcel with neither id present comes out as StringPairParcel(null, null).
				return new StringPairParcel(field1, field2);
			}
			case 1: {
				int end = ParcelReader.validateHeader(parcel);
				int field2 = 0;
				while (parcel.dataPosition() < end) {
					int header = parcel.readInt();
					// Only id 2 is read; id 1 or any other id is skipped, and a parcel without id
					// 2 yields IntHolderParcel(0).
					if (((char) header) != 2) {
						ParcelReader.skipField(parcel, header);
					} else {
						field2 = ParcelReader.readInt(parcel, header);
					}
				}
				ParcelReader.ensureAtEnd(parcel, end);
				return new IntHolderParcel(field2);
			}
			case 2: {
				int end = ParcelReader.validateHeader(parcel);
				String field2 = null;
				String field3 = null;
				ErrorInfoParcel field4 = null;
				IBinder field5 = null;
				int field1 = 0;
				while (parcel.dataPosition() < end) {
					int header = parcel.readInt();
					char fieldId = (char) header;
					if (fieldId != 1) {
						if (fieldId != 2) {
							if (fieldId != 3) {
								if (fieldId != 4) {
									if (fieldId != 5) {
										ParcelReader.skipField(parcel, header);
									} else {
										field5 = ParcelReader.readBinder(parcel, header);
									}
								} else {
									// Id 4 nests another ErrorInfoParcel decoded through
									// ErrorInfoParcel.CREATOR, so error records can chain; it
									// stays null when absent.
									field4 = (ErrorInfoParcel) ParcelReader.readParcelable(parcel, header, ErrorInfoParcel.CREATOR);
								}
							} else {
								field3 = ParcelReader.readString(parcel, header);
							}
						} else {
							field2 = ParcelReader.readString(parcel, header);
						}
					} else {
						field1 = ParcelReader.readInt(parcel, header);
					}
				}
				ParcelReader.ensureAtEnd(parcel, end);
				// Constructor arguments follow id order, 1 to 5.
				return new ErrorInfoParcel(field1, field2, field3, field4, field5);
			}
			case 3: {
				int end = ParcelReader.validateHeader(parcel);
				String field3 = null;
				int field1 = 0;
				int field2 = 0;
				while (parcel.dataPosition() < end) {
					int header = parcel.readInt();
					char fieldId = (char) header;
					if (fieldId != 1) {
						if (fieldId != 2) {
							if (fieldId != 3) {
								ParcelReader.skipField(parcel, header);
							} else {
								field3 = ParcelReader.readString(parcel, header);
							}
						} else {
							field2 = ParcelReader.readInt(parcel, header);
						}
					} else {
						field1 = ParcelReader.readInt(parcel, header);
					}
				}
				ParcelReader.ensureAtEnd(parcel, end);
				// The string from id 3 goes first in the constructor, ahead of the ints from ids 1
				// and 2; keep that order when changing the fields.
				return new NamedValueParcel(field3, field1, field2);
			}
			case 4: {
				int end = ParcelReader.validateHeader(parcel);
				int field2 = 0;
				String field1 = null;
				RequestParcel field3 = null;
				int field4 = 0;
				while (parcel.dataPosition() < end) {
					int header = parcel.readInt();
					char fieldId = (char) header;
					if (fieldId != 1) {
						if (fieldId != 2) {
							if (fieldId != 3) {
								if (fieldId != 4) {
									ParcelReader.skipField(parcel, header);
								} else {
									field4 = ParcelReader.readInt(parcel, header);
								}
							} else {
								// Id 3 nests a full RequestParcel, decoded through
								// RequestParcel.CREATOR.
								field3 = (RequestParcel) ParcelReader.readParcelable(parcel, header, RequestParcel.CREATOR);
							}
						} else {
							field2 = ParcelReader.readInt(parcel, header);
						}
					} else {
						field1 = ParcelReader.readString(parcel, header);
					}
				}
				ParcelReader.ensureAtEnd(parcel, end);
				// Arguments are passed in id order (string 1, int 2, request 3, int 4), even
				// though the locals were declared in a different order.
				return new RequestWrapperParcel(field1, field2, field3, field4);
			}
			case 5: {
				int end = ParcelReader.validateHeader(parcel);
				int field1 = 0;
				int field2 = 0;
				while (parcel.dataPosition() < end) {
					int header = parcel.readInt();
					char fieldId = (char) header;
					if (fieldId != 1) {
						if (fieldId != 2) {
							ParcelReader.skipField(parcel, header);
						} else {
							field2 = ParcelReader.readInt(parcel, header);
						}
					} else {
						field1 = ParcelReader.readInt(parcel, header);
					}
				}
				ParcelReader.ensureAtEnd(parcel, end);
				// With both ids missing, the result is IntPairParcel(0, 0).
				return new IntPairParcel(field1, field2);
			}
			case 6: {
				int end = ParcelReader.validateHeader(parcel);
				String field15 = null;
				while (parcel.dataPosition() < end) {
					int header = parcel.readInt();
					// Only id 15 is read; ids 1 to 14 and any others are skipped, so StringParcel
					// holds null when id 15 is absent.
					if (((char) header) != 15) {
						ParcelReader.skipField(parcel, header);
					} else {
						field15 = ParcelReader.readString(parcel, header);
					}
				}
				ParcelReader.ensureAtEnd(parcel, end);
				return new StringParcel(field15);
			}
			case 7: {
				int end = ParcelReader.validateHeader(parcel);
				boolean field2 = false;
				boolean field3 = false;
				boolean field4 = false;
				while (parcel.dataPosition() < end) {
					int header = parcel.readInt();
					char fieldId = (char) header;
					// Ids start at 2; an entry with id 1 is skipped like any unknown id.
					if (fieldId != 2) {
						if (fieldId != 3) {
							if (fieldId != 4) {
								ParcelReader.skipField(parcel, header);
							} else {
								field4 = ParcelReader.readBoolean(parcel, header);
							}
						} else {
							field3 = ParcelReader.readBoolean(parcel, header);
						}
					} else {
						field2 = ParcelReader.readBoolean(parcel, header);
					}
				}
				ParcelReader.ensureAtEnd(parcel, end);
				// Any flag not present in the parcel stays false.
				return new FlagsParcel(field2, field3, field4);
			}
			case 8: {
				// This is the largest layout: ids 1 to 27 each fill one local, which is passed to
				// the constructor in id order. The longs are ids 2, 26 and 27, the bundles 3, 13
				// and 14, and the string lists 5, 15 and 22.
				int end = ParcelReader.validateHeader(parcel);
				long field2 = 0;
				long field26 = 0;
				long field27 = 0;
				int field1 = 0;
				int field4 = 0;
				boolean field6 = false;
				int field7 = 0;
				boolean field8 = false;
				boolean field18 = false;
				int field20 = 0;
				int field23 = 0;
				int field25 = 0;
				Bundle field3 = null;
				ArrayList<String> field5 = null;
				String field9 = null;
				StringParcel field10 = null;
				Location field11 = null;
				String field12 = null;
				Bundle field13 = null;
				Bundle field14 = null;
				ArrayList<String> field15 = null;
				String field16 = null;
				String field17 = null;
				StringPairParcel field19 = null;
				String field21 = null;
				ArrayList<String> field22 = null;
				String field24 = null;
				while (parcel.dataPosition() < end) {
					int header = parcel.readInt();
					// Each case sets one local and breaks, so only id 0 or ids above 27 reach
					// skipField.
					switch ((char) header) {
						case 1:
							field1 = ParcelReader.readInt(parcel, header);
							break;
						case 2:
							field2 = ParcelReader.readLong(parcel, header);
							break;
						case 3:
							field3 = ParcelReader.readBundle(parcel, header);
							break;
						case 4:
							field4 = ParcelReader.readInt(parcel, header);
							break;
						case 5:
							field5 = ParcelReader.readStringList(parcel, header);
							break;
						case 6:
							field6 = ParcelReader.readBoolean(parcel, header);
							break;
						case 7:
							field7 = ParcelReader.readInt(parcel, header);
							break;
						case 8:
							field8 = ParcelReader.readBoolean(parcel, header);
							break;
						case 9:
							field9 = ParcelReader.readString(parcel, header);
							break;
						case 10:
							// Ids 10, 11 and 19 are nested objects read through the StringParcel,
							// Location and StringPairParcel creators respectively.
							field10 = (StringParcel) ParcelReader.readParcelable(parcel, header, StringParcel.CREATOR);
							break;
						case 11:
							field11 = (Location) ParcelReader.readParcelable(parcel, header, Location.CREATOR);
							break;
						case 12:
							field12 = ParcelReader.readString(parcel, header);
							break;
						case 13:
							field13 = ParcelReader.readBundle(parcel, header);
							break;
						case 14:
							field14 = ParcelReader.readBundle(parcel, header);
							break;
						case 15:
							field15 = ParcelReader.readStringList(parcel, header);
							break;
						case 16:
							field16 = ParcelReader.readString(parcel, header);
							break;
						case 17:
							field17 = ParcelReader.readString(parcel, header);
							break;
						case 18:
							field18 = ParcelReader.readBoolean(parcel, header);
							break;
						case 19:
							field19 = (StringPairParcel) ParcelReader.readParcelable(parcel, header, StringPairParcel.CREATOR);
							break;
						case 20:
							field20 = ParcelReader.readInt(parcel, header);
							break;
						case 21:
							field21 = ParcelReader.readString(parcel, header);
							break;
						case 22:
							field22 = ParcelReader.readStringList(parcel, header);
							break;
						case 23:
							field23 = ParcelReader.readInt(parcel, header);
							break;
						case 24:
							field24 = ParcelReader.readString(parcel, header);
							break;
						case 25:
							field25 = ParcelReader.readInt(parcel, header);
							break;
						case 26:
							field26 = ParcelReader.readLong(parcel, header);
							break;
						case 27:
							field27 = ParcelReader.readLong(parcel, header);
							break;
						default:
							ParcelReader.skipField(parcel, header);
							break;
					}
				}
				ParcelReader.ensureAtEnd(parcel, end);
				// Twenty-seven arguments in id order; adding an id means extending both the switch
				// and this call.
				return new RequestParcel(field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, field16, field17, field18, field19, field20, field21, field22, field23, field24, field25, field26, field27);
			}
			case 9: {
				// Id 1 has no case here, so it is skipped; ids 2 to 16 fill the constructor in
				// order.
				int end = ParcelReader.validateHeader(parcel);
				int field3 = 0;
				int field4 = 0;
				boolean field5 = false;
				int field6 = 0;
				int field7 = 0;
				boolean field9 = false;
				boolean field10 = false;
				boolean field11 = false;
				boolean field12 = false;
				boolean field13 = false;
				boolean field14 = false;
				boolean field15 = false;
				boolean field16 = false;
				String field2 = null;
				SizeParcel[] field8 = null;
				while (parcel.dataPosition() < end) {
					int header = parcel.readInt();
					switch ((char) header) {
						case 2:
							field2 = ParcelReader.readString(parcel, header);
							break;
						case 3:
							field3 = ParcelReader.readInt(parcel, header);
							break;
						case 4:
							field4 = ParcelReader.readInt(parcel, header);
							break;
						case 5:
							field5 = ParcelReader.readBoolean(parcel, header);
							break;
						case 6:
							field6 = ParcelReader.readInt(parcel, header);
							break;
						case 7:
							field7 = ParcelReader.readInt(parcel, header);
							break;
						case 8:
							// Id 8 is an array of SizeParcel read with SizeParcel.CREATOR, so one
							// size can contain further sizes.
							field8 = (SizeParcel[]) ParcelReader.readTypedArray(parcel, header, SizeParcel.CREATOR);
							break;
						case 9:
							field9 = ParcelReader.readBoolean(parcel, header);
							break;
						case 10:
							field10 = ParcelReader.readBoolean(parcel, header);
							break;
						case 11:
							field11 = ParcelReader.readBoolean(parcel, header);
							break;
						case 12:
							field12 = ParcelReader.readBoolean(parcel, header);
							break;
						case 13:
							field13 = ParcelReader.readBoolean(parcel, header);
							break;
						case 14:
							field14 = ParcelReader.readBoolean(parcel, header);
							break;
						case 15:
							field15 = ParcelReader.readBoolean(parcel, header);
							break;
						case 16:
							field16 = ParcelReader.readBoolean(parcel, header);
							break;
						default:
							ParcelReader.skipField(parcel, header);
							break;
					}
				}
				ParcelReader.ensureAtEnd(parcel, end);
				return new SizeParcel(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, field16);
			}
			case 10: {
				int end = ParcelReader.validateHeader(parcel);
				long field4 = 0;
				String field3 = null;
				int field1 = 0;
				int field2 = 0;
				while (parcel.dataPosition() < end) {
					int header = parcel.readInt();
					char fieldId = (char) header;
					if (fieldId != 1) {
						if (fieldId != 2) {
							if (fieldId != 3) {
								if (fieldId != 4) {
									ParcelReader.skipField(parcel, header);
								} else {
									field4 = ParcelReader.readLong(parcel, header);
								}
							} else {
								field3 = ParcelReader.readString(parcel, header);
							}
						} else {
							field2 = ParcelReader.readInt(parcel, header);
						}
					} else {
						field1 = ParcelReader.readInt(parcel, header);
					}
				}
				ParcelReader.ensureAtEnd(parcel, end);
				// The constructor takes the long from id 4 before the string from id 3, unlike the
				// id order used in the other cases.
				return new TimedEntryParcel(field1, field2, field4, field3);
			}
			case 11: {
				int end = ParcelReader.validateHeader(parcel);
				String field1 = null;
				ErrorInfoParcel field3 = null;
				Bundle field4 = null;
				String field5 = null;
				String field6 = null;
				String field7 = null;
				String field8 = null;
				long field2 = 0;
				while (parcel.dataPosition() < end) {
					int header = parcel.readInt();
					// Ids 1 to 8: id 2 is a long, id 3 a nested ErrorInfoParcel, id 4 a bundle,
					// and the rest are strings.
					switch ((char) header) {
						case 1:
							field1 = ParcelReader.readString(parcel, header);
							break;
						case 2:
							field2 = ParcelReader.readLong(parcel, header);
							break;
						case 3:
							field3 = (ErrorInfoParcel) ParcelReader.readParcelable(parcel, header, ErrorInfoParcel.CREATOR);
							break;
						case 4:
							field4 = ParcelReader.readBundle(parcel, header);
							break;
						case 5:
							field5 = ParcelReader.readString(parcel, header);
							break;
						case 6:
							field6 = ParcelReader.readString(parcel, header);
							break;
						case 7:
							field7 = ParcelReader.readString(parcel, header);
							break;
						case 8:
							field8 = ParcelReader.readString(parcel, header);
							break;
						default:
							ParcelReader.skipField(parcel, header);
							break;
					}
				}
				ParcelReader.ensureAtEnd(parcel, end);
				return new EventParcel(field1, field2, field3, field4, field5, field6, field7, field8);
			}
			// Reached for any type outside 0 to 11. It decodes like case 1, reading only id 2, but
			// builds an IntWrapperParcel.
			default: {
				int end = ParcelReader.validateHeader(parcel);
				int field2 = 0;
				while (parcel.dataPosition() < end) {
					int header = parcel.readInt();
					if (((char) header) != 2) {
						ParcelReader.skipField(parcel, header);
					} else {
						field2 = ParcelReader.readInt(parcel, header);
					}
				}
				ParcelReader.ensureAtEnd(parcel, end);
				return new IntWrapperParcel(field2);
			}
		}
	}
}
