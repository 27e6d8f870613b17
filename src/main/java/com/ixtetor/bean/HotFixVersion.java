/*
 * Response extending BaseResponse whose field Data, of the inner type also named Data, holds one
 * version number string.
 */
package com.ixtetor.bean;

public class HotFixVersion extends BaseResponse
{
  public Data Data;

  public class Data
  {
      private String versionNo;

      public String getVersionNo()
      {
          return versionNo;
      }

      public void setVersionNo(String versionNo)
      {
          this.versionNo = versionNo;
      }


  }
}
