/*
 * A mutable holder for an id and three integers set by the constructor, plus an extra field that
 * stays zero until assigned.
 */
package game;

public final class ItemRecord {

   public int first;
   public int second;
   public int third;
   public int id;
   public int extra;


   public ItemRecord(int id, int first, int second, int third) {
      this.id = id;
      this.first = first;
      this.second = second;
      this.third = third;
   }
}
