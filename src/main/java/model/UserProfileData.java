package model;

/**
 * Extends EmployeeItem and takes the given employee's data, so an instance can be saved under
 * "userProfileData" and read back by code that expects an EmployeeItem.
 */
public class UserProfileData extends EmployeeItem {

	private static final long serialVersionUID = 1L;
	
	EmployeeItem employee;
	
	public UserProfileData(EmployeeItem employee){
		this.employee = employee;
		setIdCustomer(employee.getIdCustomer());
		setArea(employee.getArea());
		setFax(employee.getFax());
		setLevel(employee.getLevel());
		setLocation(employee.getLocation());
		setMailAddress(employee.getMailAddress());
		setMessage(employee.getMessage());
		setMobileNumber(employee.getMobileNumber());
		setName(employee.getName());
		setPhoneNumber(employee.getPhoneNumber());
		setStructure(employee.getStructure());
		setSurname(employee.getSurname());
		setPhotoProfile(employee.getPhotoProfile());
		setPhotoEmoticon(employee.getPhotoEmoticon());
		setEmoticonMessage(employee.getEmoticonMessage());
	}

	@Override
	public String toString() {
		return "UserProfileData [employee=" + employee + "]";
	}
}
