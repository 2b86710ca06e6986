/*
 * Plain data holder for one map entry: identifiers, a coordinate, owner, address, description,
 * status, code, name and contact details. Every member is a getter or setter that stores or
 * returns the value with no check or conversion. AgentDetail and MerchantDetail extend it
 * unchanged.
 */
package com.cyvafen.mfsapp.model.maps;

public class BaseDetail {

  /**
   * Each field stays null until its setter is called.
   */
  private String ID;
  private String IdPDV;
  /**
   * The field shares its name with its type Coord, and in expression position inside this class
   * the name means the field.
   */
  private Coord Coord;
  private String Owner;
  private String Address;
  private String Description;
  private String Status;
  private String Code;
  private String Name;
  private String Email;
  private String PhoneNumber;
  private String AccountNumber;

  public String getID() {
    return ID;
  }

  /**
   * Setter parameters carry the same names as the fields, so this. is needed for the assignment to
   * reach the field.
   */
  public void setID(String ID) {
    this.ID = ID;
  }

  public String getIdPDV() {
    return IdPDV;
  }

  public void setIdPDV(String IdPDV) {
    this.IdPDV = IdPDV;
  }

  public Coord getCoord() {
    return Coord;
  }

  public void setCoord(Coord Coord) {
    this.Coord = Coord;
  }

  public String getName() {
    return Name;
  }

  public void setName(String Name) {
    this.Name = Name;
  }

  public String getOwner() {
    return Owner;
  }

  public void setOwner(String Owner) {
    this.Owner = Owner;
  }

  public String getDescription() {
    return Description;
  }

  public void setDescription(String Description) {
    this.Description = Description;
  }

  public String getStatus() {
    return Status;
  }

  public void setStatus(String Status) {
    this.Status = Status;
  }

  public String getCode() {
    return Code;
  }

  public void setCode(String Code) {
    this.Code = Code;
  }

  public String getAddress() {
    return Address;
  }

  public void setAddress(String Address) {
    this.Address = Address;
  }

  public String getEmail() {
    return Email;
  }

  public void setEmail(String Email) {
    this.Email = Email;
  }

  public String getPhoneNumber() {
    return PhoneNumber;
  }

  public void setPhoneNumber(String PhoneNumber) {
    this.PhoneNumber = PhoneNumber;
  }

  public String getAccountNumber() {
    return AccountNumber;
  }

  public void setAccountNumber(String AccountNumber) {
    this.AccountNumber = AccountNumber;
  }

}
