<script>
$('.coin').click(function () {
switch($(this).attr('name')) {
case "eagle":
$scope.Title ='Philippine Eagle Gold Coin';
$scope.Component = "Gold (.999)";
$scope.Year ='2024';
$scope.Denomination = "10,000 Piso";
$scope.Obverse = 'Philippine Eagle in flight, year of issue';
$scope.Reverse = 'BSP logo';
$scope.Note = "Available for P95,000<br>";
img = $scope.spsite+'/SiteAssets/coins/eagle-gold.jpg';
break;
case "rizal":
$scope.Title ='Jose Rizal Silver Coin';
$scope.Component = "Silver (.925)";
$scope.Year ='2023';
$scope.Denomination = "500 Piso";
$scope.Obverse = 'Portrait of Jose Rizal, 2023';
$scope.Reverse = 'Rizal Park';
$scope.Note = "Available for P4,500<br>";
img = $scope.spsite+'/SiteAssets/coins/rizal-silver.jpg';
break;
default:
}
});
</script>
