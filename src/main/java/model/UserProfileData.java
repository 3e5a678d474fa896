package model;

/**
 * Extends EmployeeItem, so an instance can be saved under "userProfileData" and read back by code
 * that expects an EmployeeItem.
 */
public class UserProfileData extends EmployeeItem {

	private static final long serialVersionUID = 1L;
	
	EmployeeItem employee;
	
	public UserProfileData(EmployeeItem employee){
		EmployeeItem newEmployee = new EmployeeItem();
		newEmployee.setIdCustomer(newEmployee.getIdCustomer());
		newEmployee.setArea(newEmployee.getArea());
		newEmployee.setFax(newEmployee.getFax());
		newEmployee.setLevel(newEmployee.getLevel());
		newEmployee.setLocation(newEmployee.getLocation());
		newEmployee.setMailAddress(newEmployee.getMailAddress());
		newEmployee.setMessage(newEmployee.getMessage());
		newEmployee.setMobileNumber(newEmployee.getMobileNumber());
		newEmployee.setName(newEmployee.getName());
		newEmployee.setPhoneNumber(newEmployee.getPhoneNumber());
		newEmployee.setStructure(newEmployee.getStructure());
		newEmployee.setSurname(newEmployee.getSurname());
		newEmployee.setPhotoProfile(newEmployee.getPhotoProfile());
		newEmployee.setPhotoEmoticon(newEmployee.getPhotoEmoticon());
		newEmployee.setEmoticonMessage(newEmployee.getEmoticonMessage());
	}

	@Override
	public String toString() {
		return "UserProfileData [employee=" + employee + "]";
	}
}
